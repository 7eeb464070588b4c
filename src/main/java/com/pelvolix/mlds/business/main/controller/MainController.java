/*
 * Handles work started from MainActivity: opening content the app was launched to share, uploading
 * pending offline data, storing the organisation list and cleaning up on exit. requestShare reads
 * share_type, share_id and link_type from StartActivity's static fields. It then sends one detail
 * request through BaseLoadRequestHandler, or opens a screen directly for the types that need no
 * request. The handler calls back onSuccess or onError, which read the same static fields again to
 * pick the bean class and the target screen and then call StartActivity.clear(). Those fields must
 * therefore stay unchanged between a request and its response.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.business.newhome.Interfaces.LoadRequesHandlerCallBack2;
import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.controller.OfflineBatchRunnable;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.shake.view.ShakeActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MainController implements LoadRequesHandlerCallBack2 {
	private MainActivity activity;

	/**
	 * Built with this controller as its callback, so the response to every sendRequest below
	 * arrives in onSuccess or onError.
	 */
	private BaseLoadRequestHandler requestHandle;

	public MainController(MainActivity activity) {
		super();
		this.activity = activity;
		this.requestHandle = new BaseLoadRequestHandler(activity, this);
	}

	
	/**
	 * True only when StartActivity.link_type is exactly "3", and false for null or any other
	 * value.
	 */
	public boolean isAppGoHome(){
		if("3".equals(StartActivity.link_type)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 请求离线上传
	 * */
	public void requestOfflineUpdate() {
		// 验证是否有离线数据需要上传
		List<OfflineUploadCourseString> uploadData = DataSupport.where(
				"orgName = ? and userId = ?",
				ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2()).find(
				OfflineUploadCourseString.class);
		// Pending uploads are the OfflineUploadCourseString rows stored for the current org and
		// user, and the batch upload starts only if at least one exists.
		if (uploadData.size() > 0) {
			new OfflineBatchRunnable().batchData(activity);
		}
	}

	/**
	 * 后台清理无用的缓存文件
	 */
	private void deleteCarchNoUsed() {
		// Runs on its own thread so the file scans in FileUtil do not block the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 清理没有使用的课程缓存文件
				FileUtil.cleanUnUseCourseFile();
				// 清理没有使用的文档缓存文件
				FileUtil.cleanUnUseDocFile();
			}
		}).start();
	}

	/**
	 * 请求检查更新
	 * */
	@SuppressWarnings("unused")
	private void requestCheckUpdate() {
		try {
			// LoadCheckUpdata runs on a new thread and gets upgradeHandler to report back, along
			// with the stored force-update flag.
			new Thread(new LoadCheckUpdata(activity, upgradeHandler,PreferencesDB.getInstance().getForceUpdate())).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 自动更新检查
	 * */
	Handler upgradeHandler = new Handler(new Handler.Callback() {

		// Bound to the Looper of the thread that constructs this controller. The switch has only a
		// default case, so every message is consumed and returns true with no action.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 请求分享详情
	 * */
	public void requestShare() {
		// Nothing is sent unless share_id and share_type are both non-empty. Each share_type
		// selects an endpoint and a params builder, and type 7 also needs link_type FORMAL,
		// SIMULATE or COURSE or no request goes out. For example, share_type 7 with link_type
		// SIMULATE posts to exam/simulate/examDetail, and onSuccess then opens ExamDetailActivity
		// with exam type SIMULATE.
		if (!StringUtils.isEmpty(StartActivity.share_id) && !StringUtils.isEmpty(StartActivity.share_type)) {
			if ("1".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle
						.sendRequest(
								RequestTask
										.getUrl("course/scorm/scormCategoryList"),
								RequestParams
										.getCourseScormCategory(StartActivity.share_id));
			} else if ("3".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(
						RequestTask.getUrl("doc/docDetail"),
						RequestParams.get_Doc_Detail(StartActivity.share_id));
			} else if ("7".equalsIgnoreCase(StartActivity.share_type)) {
				if ("FORMAL".equals(StartActivity.link_type)) {
					requestHandle.sendRequest(
							RequestTask.getUrl("exam/examDetail"),
							RequestParams.get_Exam_Detail(StartActivity.share_id));
				} else if ("SIMULATE".equals(StartActivity.link_type)) {
					requestHandle.sendRequest(
							RequestTask.getUrl("exam/simulate/examDetail"),
							RequestParams.get_Exam_Detail(StartActivity.share_id));
				} else if ("COURSE".equals(StartActivity.link_type)) {
					requestHandle.sendRequest(
							RequestTask.getUrl("course/examHistoryScore"),
							RequestParams.getCourseExamHistoryScore(StartActivity.share_id));
				}

			} else if ("9".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(
						RequestTask.getUrl("gensee/getGenseeDetail"),
						TrianRequestParams.liveDetail(StartActivity.share_id));
					
		
			} else if ("2".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"),
						RequestParams.getPathScormCategory(StartActivity.share_id));
			} else if ("8".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), RequestParams.getTopicDetail(StartActivity.share_id));
			} else if ("4".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(StartActivity.share_id));
			} else if ("10".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(StartActivity.share_id));
			} else if ("11".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(StartActivity.share_id));
			} else if ("5".equalsIgnoreCase(StartActivity.share_type)) {
				requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"), SurveyRequestParams.surveyDetail(StartActivity.share_id));
			} else if ("12".equalsIgnoreCase(StartActivity.share_type)) {
				// Type 12, and type 13 when link_type is not 2, open a screen here without a
				// request. For them onSuccess never runs, so this controller never calls
				// StartActivity.clear(). Type 13 opens the ThirdContants.getNewUrl page in
				// BaseHTMLActivity with an empty title.
				Intent intent = new Intent(activity, ShakeActivity.class);
				ActivityUtils.startActivity(activity, intent);
			}else if ("13".equalsIgnoreCase(StartActivity.share_type)) {
					
				if(!TextUtils.isEmpty(StartActivity.link_type) && StartActivity.link_type.equals("2")){
					
					requestHandle.sendRequest(RequestTask.getUrl("/news/queryNewInfo"), ThirdContants.getNewInfo(StartActivity.share_id));
					
				}else{
					
					Intent intent = new Intent(activity, BaseHTMLActivity.class);			
					String url = ThirdContants.getNewUrl(StartActivity.share_id);
					intent.putExtra("serializeEntity", new HTMLParamsBean(url, ""));
					intent.putExtra("type", "new");
					ActivityUtils.startActivity(activity, intent);
							
				}								
			}
		}
	}

	/**
	 * 保存机构列表
	 * */
	private void saveOrgDB(String json) {
		// Replaces the whole stored org list with the parsed one, then looks up the org whose name
		// matches the stored server site. If that org is found and its name is non-empty, a new
		// history entry is saved with its murl, its name and the current time.
		List<OrgBean> listdata = JsonUtils.parseToObjectList(json, OrgBean.class);
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(listdata);

		// 保存登陆城市到历史列表
		List<OrgBean> orgs = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite())
				.find(OrgBean.class);
		if (!ListUtils.isEmpty(orgs)) {
			HistoryOrgBean historyOrg = new HistoryOrgBean();
			if (!StringUtils.isEmpty(orgs.get(0).getName())) {
				historyOrg.setMurl(orgs.get(0).getMurl());
				historyOrg.setName(orgs.get(0).getName());
				historyOrg.setCreateTime(System.currentTimeMillis());
				historyOrg.save();
			}
		}
	}


	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Returning here skips StartActivity.clear(), so the share fields stay set after an empty
		// result.
		if (result == null) {// 暂无数据
			return;
		}
		// The branch depends on share_type as it reads now, not on its value when the request was
		// sent.
		if ("1".equalsIgnoreCase(StartActivity.share_type)) {
			ScormCategoryBean cbean = JsonUtils.parseToObjectBean(result,
					ScormCategoryBean.class);
			if (cbean != null) {
				// The course screen opens only for a category whose client_type is "2". For any
				// other value nothing opens, but the share state is still cleared.
				if (cbean.getClient_type().equals("2")) {
					ActivityUtils.startCourseActivity(activity, cbean, 0);
				}
			}
		} else if ("3".equalsIgnoreCase(StartActivity.share_type)) {
			DocDetailBean detail = JsonUtils.parseToObjectBean(result,
					DocDetailBean.class);
			if (detail != null) {
				ActivityUtils.startDocActivity(activity, detail);
			}
		} else if ("7".equalsIgnoreCase(StartActivity.share_type)) {
			ExamDetailBean bean = JsonUtils.parseToObjectBean(result,
					ExamDetailBean.class);
			if (bean != null) {
				Log.d("ShareDebug", "StartActivity.exam_type="+StartActivity.link_type);
				// The bean takes link_type (FORMAL, SIMULATE or COURSE from requestShare) as its
				// exam type, and ExamDetailActivity then receives it serialized in the bundle.
				bean.setExam_type(StartActivity.link_type);
				Intent intent = new Intent(activity, ExamDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serializeEntity", bean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} else if ("9".equalsIgnoreCase(StartActivity.share_type)) {
			LiveBean bean = JsonUtils.parseToObjectBean(result,
					LiveBean.class);
			if (bean != null) {
				// LiveDetailActivity gets the bean under the key bean through the map overload of
				// ActivityUtils.startActivity.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("bean", bean);
				ActivityUtils.startActivity(activity,LiveDetailActivity.class,
						map);
				
				
			}
		} else if ("2".equalsIgnoreCase(StartActivity.share_type)) {
			PathDetailBean pathDetail = JsonUtils.parseToObjectBean(result,
					PathDetailBean.class);
			if (pathDetail != null) {
				ActivityUtils.startPathDetailActivity(activity, pathDetail);
			}
		} else if ("8".equalsIgnoreCase(StartActivity.share_type)) {
			TopicBean topicBean = JsonUtils.parseToObjectBean(result, TopicBean.class);
			if (topicBean != null) {
				ActivityUtils.startActivity(activity, TopicDetailsActivity.class, topicBean);
			}
		} else if ("4".equalsIgnoreCase(StartActivity.share_type)) {
			
			// TrainParseJsonHandler parses the training result, and
			// CurrentUserRoleManage.intoDetail picks the detail screen.
			CurrentUserRoleManage.intoDetail(activity, TrainParseJsonHandler.parseJson(result));
		} else if ("10".equalsIgnoreCase(StartActivity.share_type)) {
			// The bean reaches the activity through a static field, not the intent, and is
			// assigned even when parsing returns null. Type 11 below works the same way.
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result,
					QQuestionDetailBean.class);
			ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
		} else if ("11".equalsIgnoreCase(StartActivity.share_type)) {
			QDiscussDetailActivity.detailBean = JsonUtils.parseToObjectBean(result,
					QDiscussDetailBean.class);
			ActivityUtils.startActivity(activity, QDiscussDetailActivity.class);
		} else if ("5".equalsIgnoreCase(StartActivity.share_type)) {

			SurveyDetailBean bean = JsonUtils.parseToObjectBean(result, SurveyDetailBean.class);
			if (bean != null) {
					ActivityUtils.startActivity(activity, SurveyDetailTwoActivity.class, bean);
			}
		} else if ("13".equalsIgnoreCase(StartActivity.share_type)) {
	
			
			// Only link_type 2 sent a request for type 13. The url and title are joined with an
			// empty string, so a null field becomes the text null.
			if("2".equals(StartActivity.link_type)){

				// 资讯
				NewsBean mBean = JsonUtils.parseToObjectBean(result, NewsBean.class);
				if (mBean != null) {
					Intent intent = new Intent(activity, BaseHTMLActivity.class);
					intent.putExtra("serializeEntity", new HTMLParamsBean(mBean.getUrl() + "", mBean.getTitle() + ""));
					intent.putExtra("cover", mBean.getCover());
					intent.putExtra("id", mBean.getMy_id());
					intent.putExtra("description", mBean.getDescription());
					intent.putExtra("type", "new");
					ActivityUtils.startActivity(activity, intent);			
					Log.d("ShareDebug", "result="+result);
				}
			}		
		
		}
		
		
		// Runs after every non-null result, whichever branch matched, including share types that
		// have no branch.
		StartActivity.clear();

	}

	@Override
	public void onError() {
		// A failed request clears the share fields just as a success does.
		StartActivity.clear();
	}

	public void exitAppController() {
		// Drops the FragmentController singleton, deletes the document cache directory if it
		// exists, then records the exit in preferences.
		FragmentController.instance = null;

		File file = new File(GlobalConstants.saveDocCarchFileDir());
		if (file.exists()) {
			FileUtil.deleteFile(file);
		}
		PreferencesDB.getInstance().setIsExitAPP(true);

	}

}
