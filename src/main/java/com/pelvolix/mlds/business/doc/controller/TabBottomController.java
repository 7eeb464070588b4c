/*
 * Wraps the document-detail network calls. Each request method builds its address with
 * RequestTask.getUrl and its body with a RequestParams factory, then passes both to
 * RequestTask.task along with the caller's Handler, which receives the reply. The two parse
 * methods read single fields from that reply's JSON and return a default value instead of
 * throwing. The controller keeps no state, and its constructor does not store the activity it is
 * given.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 文档详情底部按钮（收藏、下载、评分）与评论的请求和结果解析
 */
public class TabBottomController implements SimpleActivity.SimpleControllerImpl {

	public TabBottomController(DocDetailActivity activity) {
	}

	/**
	 * 发表评论
	 */
	public void requestSendDis(String doc_id, String content, Handler handler) {
		RequestTask.task(RequestTask.getUrl("doc/comment/publish"),
				RequestParams.getDocCommendPublish(doc_id, content), handler);
	}

	/**
	 * 评分
	 */
	public void requestSendScore(String doc_id, int score, Handler handler) {
		RequestTask.task(RequestTask.getUrl("doc/score"),
				RequestParams.getDocScore(doc_id, score), handler);
	}

	/**
	 * 收藏（type 为 "1"）和取消收藏（type 为 "0"）
	 */
	public void requestFavourite(String doc_id, String type, Handler handler) {
		RequestTask.task(RequestTask.getUrl("doc/favourite"),
				RequestParams.getDocFavourite(doc_id, type), handler);
	}

	/**
	 * 下载文档，integral 为下载需要的积分
	 */
	public void requestDownloadDoc(String doc_id, String integral, Handler handler) {
		RequestTask.task(RequestTask.getUrl("doc/downloadDoc"),
				RequestParams.getDownloadDoc(doc_id, integral), handler);
	}

	/**
	 * 解析 result，解析失败返回 0
	 */
	public int parseResultParams(String msg) {
		// Any failure, such as bad JSON or a missing or non-integer "result", is caught and
		// returned as 0, so 0 also stands for failure: {"result":1} gives 1 and "oops" gives 0.
		try {
			return new JSONObject(msg).getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 解析是否下载过（isdownload，"1" 表示下载过），解析失败返回 "0"
	 */
	public String parseIsdownloadParams(String msg) {
		try {
			// getString turns a numeric value into text, so {"isdownload":1} gives "1"; a missing
			// key or bad JSON gives "0".
			return new JSONObject(msg).getString("isdownload");
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}
}
