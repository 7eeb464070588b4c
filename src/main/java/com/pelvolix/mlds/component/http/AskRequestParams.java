/*
 * Builds the request parameters for the question-and-answer feature. Most methods start from
 * sidParams() or keyParams() in BaseRequestParams and add their own fields to that new map.
 * answerList and the map-taking replyAnswer instead add one key to a map the caller owns and
 * return that same map. sendQuestion differs: it returns a loopj RequestParams, reads the sid
 * straight from ZXYApplication.getSid() and attaches the images held in UploadBitmap.bmp.
 */
package com.pelvolix.mlds.component.http;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class AskRequestParams extends BaseRequestParams{

	/**
	 * 查出问题单个对象
	 */
	public static Map<String, Object> askItemOnClick(String questionId){
		return keyParams("question_id",questionId);
	}
	/**
	 * 进入问题详情，获取回答和答疑信息
	 * @param map
	 * @param questionId
	 * @return
	 */
    public static Map<String, Object> answerList(Map<String, Object> map,String questionId) {
        // Changes and returns the caller's map; no sid is added here, so the caller must supply it
        // if the request needs one.
        map.put("question_id", questionId);
        return map;
    }
	/**
	 * 信息详情部分中的回复列表
	 * @param map
	 * @param answerId
	 * @return
	 */
    public static Map<String, Object> replyAnswer(Map<String, Object> map,String answerId) {
        map.put("answer_id", answerId);
        return map;
    }

	/**
	 * 根据answerId获取一条答案详情
	 */
	public static Map<String, Object> answerDetail(String answerId){
		return keyParams("answer_id",answerId);
	}
	
	/**
	 * 关闭问题
	 */
	public static Map<String, Object> closeQuestion(String questionId){
		return keyParams("question_id",questionId);
	}
	
	/**
	 * 问题是否收藏
	 */
	public static Map<String, Object> favourite(String questionId, String type){
		Map<String, Object> params = sidParams();
		params.put("type", type);
		params.put("question_id", questionId);
		return params;
	}
	
	/**
	 * 提交补充/回答
	 */
	public static Map<String, Object> supplyOrAnswerQuestion(String questionId, String content){
		Map<String, Object> params = sidParams();
		params.put("content", content);
		params.put("question_id", questionId);
		return params;
	}
	
	/**
	 * 回复
	 */
	public static Map<String, Object> replyAnswer(String answerId, String content){
		Map<String, Object> params = sidParams();
		params.put("content", content);
		params.put("answer_id", answerId);
		return params;
	}
	
	/**
	 * 补充，回答以及回复共用
	 */
	public static Map<String, Object> sendAnswer(String id,String content,String answerId){
		Map<String, Object> params = sidParams();
		params.put("id", id);
		params.put("content", content);
		// answer_id is sent only when answerId is non-empty, which lets one method serve
		// supplements, answers and replies. With no answerId the request carries only sid, id and
		// content.
		if(!StringUtils.isEmpty(answerId))
			params.put("answer_id", answerId);
		return params;
	}
	/**
	 * 设置最佳答案
	 */
	public static Map<String, Object> setBestAnswer(String questionId, String id, String userId, int score) {
		Map<String, Object> params = sidParams();
		params.put("question_id", questionId);
		params.put("answer_id",id);
		params.put("user_id",userId);
		params.put("score", score);
		return params;
	}

	public static Map<String, Object> findQuestionList(String content) {
		Map<String, Object> params = sidParams();
		params.put("content", content);
		return params;
	}
	public static Map<String, Object> askIndexInfo() {
		return sidParams();
	}

	public static Map<String, Object> raiseQuestions(String content) {
		Map<String, Object> params = sidParams();
		// The typed text is sent as the title, and content is sent empty.
		params.put("title", content);
		params.put("content", "");
		return params;
	}
	public static Map<String, Object> sendQuestionContent(String content,int score,String tags) {
		Map<String, Object> params = sidParams();
		params.put("score", score);
		params.put("content", content);
		params.put("tagIds", tags);
		return params;
	}
	/**
	 * 发布答疑社区
	 * @param content
	 * @param score
	 * @param tags
	 * @return
	 */
	public static RequestParams sendQuestion(String content,int score,String tags) {
		RequestParams params = new RequestParams();
		// Reads the sid directly, so unlike sidParams() the AppInfoConfigure.IS_A_OS switch is not
		// consulted.
		params.put("sid", ZXYApplication.getSid());
		params.put("score", score);
		params.put("content", content);
		params.put("tagIds", tags);
		// Files are keyed photo0, photo1 and so on in list order. If put throws
		// FileNotFoundException for a missing file, that photo is skipped and the loop goes on,
		// which leaves a gap in the numbering.
		if(!ListUtils.isEmpty(UploadBitmap.bmp))
			for (int i=0; i<UploadBitmap.bmp.size(); i++) {
				File file = new File(UploadBitmap.bmp.get(i).getLocalPath());
				try {
					params.put("photo"+i, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		return params;
	}
	public static String getPath(int i){
		// i must be a valid index into UploadBitmap.bmp; nothing here checks it.
		return UploadBitmap.bmp.get(i).getLocalPath();
	}
}
