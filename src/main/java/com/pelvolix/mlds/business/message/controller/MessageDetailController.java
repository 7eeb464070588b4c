/*
 * Sends detail requests for several kinds of content, such as course, path, exam, training class,
 * question, survey and community, and parses the replies. Each request method builds a URL with
 * RequestTask.getUrl and parameters from the matching params helper, then hands both to the
 * caller's BaseLoadRequestHandler, which carries the response. The parse methods turn that
 * response JSON into beans or single strings. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.pelvolix.mlds.business.message.controller;

import android.content.Context;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class MessageDetailController {
	
	/**
	 * The context is not kept; the class has no fields.
	 */
	public MessageDetailController(Context context){
	}
	
	//****************************************************************************************************请求
	//*****************************************************************************************数据
	
	public void requestCourse(BaseLoadRequestHandler baseHandler,String baseStr){
		// baseStr is passed unchanged as the only argument of the params helper. Every request
		// method below works the same way, and the reply comes back through baseHandler rather
		// than a return value.
		baseHandler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), 
				RequestParams.getCourseScormCategory(baseStr));
	}
	
	/**路径详情请求
	 * @param baseStr
	 */
	public void requestPath(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("path/pathDetail"), 
				RequestParams.getPathScormCategory(baseStr));
	}
	/**
	 * requestExam and requesExamSimulate build the same parameters with get_Exam_Detail and differ
	 * only in the endpoint.
	 */
	public void requestExam(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("exam/examDetail"), 
				RequestParams.get_Exam_Detail(baseStr));
	} 
	public void requesExamSimulate(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), 
				RequestParams.get_Exam_Detail(baseStr));
	} 
	public void requesExamCourse(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("course/examHistoryScore"), 
				RequestParams.getCourseExamHistoryScore(baseStr));
	}
	/**
	 * Parameters come from TrianRequestParams here and from AskRequestParams in requestAsk, not
	 * from RequestParams.
	 */
	public void requestTrain(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("train/class/classDetail"), 
				TrianRequestParams.trianDetail(baseStr));
	} 
	public void requestAsk(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("ask/questionDetail"), 
				AskRequestParams.askItemOnClick(baseStr));
	} 
	public void requestIsCanSurvey(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("survey/surveyBrief"), 
				RequestParams.get_IsCan_SURVEY(baseStr));
	} 
	
	//********************************************************************************************解析
	
	public ScormCategoryBean parseCourse(String json){
		// Any exception while parsing is swallowed and null is returned, as in parsePathDir and
		// parseExam, so callers must check for null.
		try {
			return JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	public PathDetailBean parsePathDir(String json){
		try {
			return JsonUtils.parseToObjectBean(json, PathDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	public ExamDetailBean parseExam(String json){
		try {
			return JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Returns the "result" value read from the JSON as a string, or null if reading throws.
	 */
	public String parseIsCanSurvey(String json){
		try {
			return JsonUtils.getKeyResult(json, "result");
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Unlike its neighbours, this returns an empty string instead of null when reading
	 * "description" fails, so the result can be used directly as text.
	 */
	public String parseSurveyJuanShouStr(String json){
		try {
			return JsonUtils.getKeyResult(json, "description");
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Returns the "url" value, or null if reading throws. Callers must check for null before
	 * opening it.
	 */
	public String parseSurveyUrl(String json){
		try {
			return JsonUtils.getKeyResult(json, "url");
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Parameters come from CommunityRequestParams.judgeIdentity.
	 */
	public void requestCommunity(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("community/judgeIdentity"), 
				CommunityRequestParams.judgeIdentity(baseStr));
	}
	
	/**
	 * The question, topic, expert and discuss detail requests all take their parameters from
	 * QuestionRequestParams.
	 */
	public void requestQuestionDetail(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("question/questionDetail"), 
				QuestionRequestParams.getQuestionDetail(baseStr));
	}
	
	public void requestTopicDetail(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("question/topicDetail"), 
				QuestionRequestParams.getTopicDetail(baseStr));
	}
	
	public void requestExpertDetail(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("question/expertDetail"), 
				QuestionRequestParams.getExpertDetail(baseStr));
	}
	
	public void requestDiscussDetail(BaseLoadRequestHandler baseHandler,String baseStr){
		baseHandler.sendRequest(RequestTask.getUrl("question/talkDetail"), 
				QuestionRequestParams.getDiscussDetail(baseStr));
	}
	
	//****************************************************************************************课程讨论回复详情
	
	public void requestCourseDiscussDetail(BaseLoadRequestHandler baseHandler,String baseStr){
		// Reply details of a course discussion reuse RequestParams.getCourseDis for the
		// parameters.
		baseHandler.sendRequest(RequestTask.getUrl("course/comment/replyDetail"), 
				RequestParams.getCourseDis(baseStr));
	}
	
	/**************************************************************************************商城订单
	 * @param context
	 */
	public void intoMallList(Context context){
		// Only opens MyOrderActivity with the given context. No request is sent.
		ActivityUtils.startActivity(context, MyOrderActivity.class);
		
	}
}
