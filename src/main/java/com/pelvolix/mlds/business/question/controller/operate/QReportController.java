/*
 * Backs the report screen: it loads the list of report types and submits a report, both through
 * RequestTask with a dedicated Handler. Unlike the popup controllers, its handlers drive the
 * activity's loadDialog: code 1 shows it, and codes 8, 4, 3 and 7 dismiss it. Parsed types go to
 * activity.setReportTypeBean. A successful submit shows a toast and closes the activity through
 * ActivityUtils.finishActivity.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QReportController {
	//======类外属性=======
	private QReportActivity activity;
	
	
	public QReportController(QReportActivity activity) {
		this.activity = activity;
	}
	

	/**
	 * 请求举报类型列表接口
	 * @param systemReport       true：请求系统举报类型；false：请求问答举报类型
	 */
	public void requestReportType(boolean systemReport) {
		// The flag only picks the endpoint path; the parameters and handler are the same, so both
		// lists are parsed identically in reportTypeHandler.
		if (systemReport) {
			RequestTask.task(RequestTask.getUrl("sys/queryBarAccuseTypeList"), 
					QuestionRequestParams.getQueryBarAccuseTypeList(),
					reportTypeHandler);
		} else {
			
			RequestTask.task(RequestTask.getUrl("question/queryBarAccuseTypeList"), 
					QuestionRequestParams.getQueryBarAccuseTypeList(),
					reportTypeHandler);
		}

	}
	
	
	/**
	 * Pairs each loadDialogShow on code 1 with a dismiss on every handled outcome.
	 */
	private Handler reportTypeHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				try {
					String json = (String)msg.obj;
					// The whole body is parsed as a list of QReportTypeBean; a parse failure shows
					// the generic error and setReportTypeBean is not called.
					List<QReportTypeBean> list = JsonUtils.parseToObjectList(json, QReportTypeBean.class);
					activity.setReportTypeBean(list);
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				// Placed after the try so the dialog is dismissed on both parse success and
				// failure.
				activity.loadDialog.loadDialogDismiss();
				break;
				case 7 :
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	
	/**
	 * 请求提交举报内容接口
	 * @param 	ques_id         问题id
	 * 			accuseType_id  	举报类型id
	 * 			content			举报内容
	 * 			recordRemark	举报备注	
	 */
	public void requestSubmitReport(String ques_id, String accuseType_id, String content, String recordRemark) {
		// Sends the question id, type id, content and remark together; the reply goes to
		// reportHandler.
		RequestTask.task(RequestTask.getUrl("question/operateAccuse"), 
				QuestionRequestParams.getOperateAccuse(ques_id, accuseType_id, content, recordRemark),
				reportHandler);
	}
	
	private Handler reportHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				try {
					String json = (String)msg.obj;
					String code = JsonUtils.getKeyResult(json, "code");
					if ("success".equals(code)) {
						ToastUtils.show(activity,activity.getString(R.string.question_report_submit_success_hint ));
						// The toast is shown before the activity is closed, so it uses the
						// activity as context while it still exists.
						ActivityUtils.finishActivity(activity);
					} else {
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
						if (StringUtils.isEmpty(msg_hint)) {
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity,msg_hint );
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				// Runs on every code-3 path, including after finishActivity has been called.
				activity.loadDialog.loadDialogDismiss();
				break;
				case 7 :
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});
	
}
