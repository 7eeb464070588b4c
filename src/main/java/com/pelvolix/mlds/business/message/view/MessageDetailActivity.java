/*
 * Shows one message that arrives in the launching intent. For messages tied to a business item, it
 * also offers a link that fetches that item and opens the matching screen. initEvent fills the
 * views from the MessageDetailBean extra, decides whether the link is visible, and wires its click
 * to a controller request chosen by business type. Every controller response comes back through
 * onSuccess on the shared BaseLoadRequestHandler, which branches on the same business type to
 * parse the result and start an activity. Exam messages need two requests: the bean's business
 * type is overwritten with a follow-up value so the second response is routed, then set back to
 * "exam". Learning-map messages bypass the controller and use a RequestTask directly.
 */
package com.pelvolix.mlds.business.message.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.learnmap.view.LearnMapGameDetails;
import com.pelvolix.mlds.business.learnmap.view.LearnMapListDetails;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.controller.MessageDetailController;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class MessageDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	/**
	 * The message from the intent. Its business type is also routing state: onSuccess reads it to
	 * pick a branch, and the exam flow rewrites it between requests.
	 */
	private MessageDetailBean detailBean;
	private MessageDetailController controller;
	/**
	 * A single handler shared by every controller request. It is built with this activity as
	 * callback, so all responses land in onSuccess.
	 */
	private BaseLoadRequestHandler requestHandle;
	private TextView msg_title, msg_auther, msg_time,modelTxt,msg_content;
	/**
	 * A separate intent extra. A value of "feedback_message_reply" hides the link whatever the
	 * business type is.
	 */
	private String type;
	private TitleView title;

	@Override
	protected void initView() {
		// initEvent dereferences every view found here, so these lookups must already have run
		// when it is called.
		title = (TitleView) findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.message_detail));
		msg_title = (TextView) findViewById(R.id.msg_title);
		msg_auther = (TextView) findViewById(R.id.msg_auther);
		msg_time = (TextView) findViewById(R.id.msg_time);
		msg_content = (TextView) findViewById(R.id.msg_content);
		modelTxt = (TextView) findViewById(R.id.modelTxt);

	}

	@Override
	protected void initEvent() {
		controller = new MessageDetailController(this);
		// The extra is dereferenced straight away. A launch without "serializeEntity" makes
		// getSerializableExtra return null, and the next line throws a NullPointerException.
		detailBean = (MessageDetailBean) getIntent().getSerializableExtra("serializeEntity");
		type = getIntent().getStringExtra("type");
		msg_title.setText(detailBean.getTitle());
		msg_auther.setText("发送人：" + detailBean.getName());
		msg_time.setText("发送时间："
				+ TimeUtils.getSystemTimeFormatForQuestion(detailBean.getSend_time(), "yyyy-MM-dd HH:mm"));
		// Sender and time are filled in above but hidden here, so only the title, content and link
		// are visible.
		msg_auther.setVisibility(View.GONE);
		msg_time.setVisibility(View.GONE);
		requestHandle = new BaseLoadRequestHandler(this, this);
		msg_content.setText(detailBean.getContent());

		// Case-insensitive match. Other types keep whatever label the layout gives the link.
		if("course_PushNotice".equalsIgnoreCase(detailBean.getBusiness_type())){
			modelTxt.setText("前往学习 > >");
		}

		// The literal text "null" counts as missing, the same as an empty value. If either the id
		// or the type is missing, the link is hidden and no click listener is attached at all.
		if ((StringUtils.isEmpty(detailBean.getBusiness_id()) || StringUtils.isEmpty(detailBean.getBusiness_type()))
				|| (detailBean.getBusiness_id().equals("null") || detailBean.getBusiness_type().equals("null"))) {
			modelTxt.setVisibility(View.GONE);

		} else {

			// These types still get the listener below, but the link is hidden, so it can never be
			// clicked. None of them has a branch in the click handler anyway.
			if (detailBean.getBusiness_type().equals("discuss_is_reply") || detailBean.getBusiness_type().equals("discuss_praise")
					|| detailBean.getBusiness_type().equals("discuss_manage") || detailBean.getBusiness_type().equals("bar_apply_expert_refuse")
					|| detailBean.getBusiness_type().equals("exam_JudgeArrangeNotice")|| detailBean.getBusiness_type().equals("feedback_message_reply")) {
				modelTxt.setVisibility(View.GONE);
			}

			// After the network check, dispatches on the business type. Most types use
			// case-sensitive equals; course_discuss, course_PushNotice, run-read and the two map
			// types use equalsIgnoreCase. A type matching no branch does nothing.
			modelTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PhoneUtils.isNetworkOk(mContext)) {
						if (detailBean.getBusiness_type().equals("course")) {
							// The response is handled by the "course" branch of onSuccess. The
							// branch opens the course only when client_type is "2".
							controller.requestCourse(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("studyPath")) {
							controller.requestPath(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("exam")) {
							// The first request of the exam flow. onSuccess may issue a second
							// request depending on the exam's nature.
							controller.requestExam(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("train")) {
							controller.requestTrain(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("ask")) {
							controller.requestAsk(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("survey")) {
							// The response is parsed in onSuccess as a SurveyDetailBean and opens
							// SurveyDetailTwoActivity.
							controller.requestIsCanSurvey(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("community")) { // 社群
							controller.requestCommunity(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("bar_topic")) { // 话题
							controller.requestTopicDetail(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("bar_question")) { // 问题
							controller.requestQuestionDetail(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("bar_discuss")) { // 评论
							controller.requestDiscussDetail(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("bar_expert")) { // 专家
							controller.requestExpertDetail(requestHandle, detailBean.getBusiness_id());
						} else if (detailBean.getBusiness_type().equals("mall")) { // 积分商城
							// Navigates without going through requestHandle. The "mall" branch of
							// onSuccess is deliberately empty.
							controller.intoMallList(MessageDetailActivity.this);
						}else if (detailBean.getBusiness_type().equalsIgnoreCase("course_discuss")) { // 课程/课程-讨论/课件-资源/资源-讨论
							// Uses the course request, but the type stays "course_discuss", so its
							// own branch in onSuccess handles the reply.
							controller.requestCourse(requestHandle, detailBean.getBusiness_id());
						}else if (detailBean.getBusiness_type().equalsIgnoreCase("course_PushNotice")) { // 通知详情
                            // The outer check has already passed. This one only gives a different
                            // answer if the network drops in between.
                            if (PhoneUtils.isNetworkOk(mContext)) {
                                // A static field written before the start. It has to be set first
                                // for the started CourseActivity to see position 1.
                                CourseActivity.fragmentPosition = 1;
                                ActivityUtils.startActivity(mContext,CourseActivity.class);
                            }else {
                                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                            }
                        }else if(detailBean.getBusiness_type().equalsIgnoreCase("run-read")){ //潤讀
                            // Opens an HTML page built from tmp_content, not from the business id.
                            // Nothing is requested here.
                            Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
                            intent.putExtra("serializeEntity", new HTMLParamsBean(detailBean.getTmp_content(), "润读"));
                            mContext.startActivity(intent);
                        }else if(detailBean.getBusiness_type().equalsIgnoreCase("study_map_publish_message")|| detailBean.getBusiness_type().equalsIgnoreCase("studyMap_PushNotice")){ //学习地图
                            // Map messages pack extra data into the business id;
                            // jumpLearnMapGameMap splits it.
                            jumpLearnMapGameMap(detailBean.getBusiness_id());
						}
					} else {
						ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
					}
				}
			});
		}
		// Checked after all the above, so this rule overrides any visibility set earlier.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("feedback_message_reply")) {
				modelTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * busiID has the form "<mapId>_<flag>", and only the first part is sent as mapId. For example,
	 * "42_1" sends mapId "42" and opens the list view. "42" or "42_0" send the same mapId but open
	 * the game view. The response data is passed on raw as "dataJson".
	 */
	private void jumpLearnMapGameMap(String busiID) {
		// Final so the anonymous callback can read both parts once the response arrives.
		final String[] busiIdParts = busiID.split("_");
		new RequestTask(this).setUrl("map/studyMapDetail")
                .setParams("mapId",busiIdParts[0])
				.setParams("sid",ZXYApplication.getSid())
				.setLoadingDialog(loadDialog).post(new RequestCallback() {
			@Override
			protected void onSuccess(final BaseJson json) {
				Intent intent;
				// a second id part of "1" opens the list view, anything else the game view
				if (busiIdParts.length > 1 && busiIdParts[1].equals("1")) {
					intent = new Intent(MessageDetailActivity.this, LearnMapListDetails.class);
				} else {
					intent = new Intent(MessageDetailActivity.this, LearnMapGameDetails.class);
				}
				intent.putExtra("dataJson",json.getData());
				jumpActivity(intent,MessageDetailActivity.this);
			}
		});

	}

	@Override
	public void onSuccess(Map<String, Object> requset, String result) {
		if (detailBean.getBusiness_type().equals("course")) {
			ScormCategoryBean bean = controller.parseCourse(result);
			if (bean != null) {
				// Only client_type "2" opens the course; any other value only shows a toast.
				if (bean.getClient_type().equals("2")) {
					ActivityUtils.startCourseActivity(this, bean, 0);
				} else {
					ToastUtils.show(this, ResourceUtils.getString(R.string.can_view_course_detail));
				}

			} else {
				ToastUtils.show(this, R.string.common_request_exception);
			}
		} else if (detailBean.getBusiness_type().equals("studyPath")) {
			PathDetailBean bean = controller.parsePathDir(result);
			if (bean != null) {
				ActivityUtils.startPathDetailActivity(this, bean);
			} else {
				ToastUtils.show(this, R.string.common_request_exception);
			}
		} else if (detailBean.getBusiness_type().equals("exam")) {
			ExamDetailBean bean = controller.parseExam(result);
			if (bean == null) {
				ToastUtils.show(MessageDetailActivity.this, R.string.common_request_exception);
				return;
			}
			// Nature "1" (formal) opens directly. "2" and "3" need a second request first, and any
			// other nature does nothing.
			if ("1".equals(bean.getNature())) {
				bean.setExam_type("FORMAL");
				ActivityUtils.startExamActivity(MessageDetailActivity.this, bean, ExamDetailActivity.class);
			} else if ("2".equals(bean.getNature())) {
				// Set before the request so its response falls into the "exam_simulate" branch
				// rather than this one.
				detailBean.setBusiness_type("exam_simulate");
				controller.requesExamSimulate(requestHandle, bean.getMy_id());
			} else if ("3".equals(bean.getNature())) {
				detailBean.setBusiness_type("exam_course");
				// Same pattern as above: the type switches to "exam_course" and the course id, not
				// the exam id, is requested.
				controller.requesExamCourse(requestHandle, bean.getCourseId());
			}
		} else if (detailBean.getBusiness_type().equals("train")) {
			CurrentUserRoleManage.intoDetail(MessageDetailActivity.this, TrainParseJsonHandler.parseJson(result));
		} else if (detailBean.getBusiness_type().equals("ask")) {
			ActivityUtils.startActivity(this, AskQuestionDetailsActivity.class,
					JsonUtils.parseToObjectBean(result, AskBean.class));
		} else if (detailBean.getBusiness_type().equals("survey")) {
			// Unlike the course and exam branches, there is no null check before the bean is
			// passed on.
			SurveyDetailBean bean = JSON.parseObject(result, SurveyDetailBean.class);
			ActivityUtils.startActivity(mActivity, SurveyDetailTwoActivity.class, bean);

		} else if (detailBean.getBusiness_type().equals("community")) { // 社群
			// The only branch that also passes the request map to its handler.
			CommunityDetails.detialsController(this, requset, result);
		} else if (detailBean.getBusiness_type().equals("bar_topic")) { // 话题
			// The parsed bean is handed over through a static field instead of the intent, so it
			// is assigned before the activity starts. The three branches below use the same
			// pattern.
			QTopicDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QTopicDetaiBean.class);
			ActivityUtils.startActivity(this, QTopicDetailActivity.class);
		} else if (detailBean.getBusiness_type().equals("bar_question")) { // 问题
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
			ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
		} else if (detailBean.getBusiness_type().equals("bar_discuss")) { // 评论
			QDiscussDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QDiscussDetailBean.class);
			ActivityUtils.startActivity(this, QDiscussDetailActivity.class);
		} else if (detailBean.getBusiness_type().equals("bar_expert")) { // 专家
			QExpertDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QExpertDetailBean.class);
			ActivityUtils.startActivity(this, QExpertDetailActivity.class);
		} else if (detailBean.getBusiness_type().equals("mall")) { // 积分商城
			// nothing to handle for the mall
		} else if (detailBean.getBusiness_type().equalsIgnoreCase("course_discuss")) { // 课程/课程-讨论/课件-资源/资源-讨论
			ScormCategoryBean bean = controller.parseCourse(result);
			if (bean != null) {
				if (bean.getClient_type().equals("2")) {
					ActivityUtils.startCourseActivity(this, bean, 0);
				} else {
					ToastUtils.show(this, ResourceUtils.getString(R.string.can_view_course_detail));
				}
			} else {
				ToastUtils.show(this, R.string.common_request_exception);
			}

		} else if (detailBean.getBusiness_type().equalsIgnoreCase("exam_simulate")) { // 考试，模拟考试
			// Reached only on the second exam response, after the "2" nature case set this type.
			ExamDetailBean bean = controller.parseExam(result);
			if (bean == null) {
				ToastUtils.show(MessageDetailActivity.this, R.string.common_request_exception);
				detailBean.setBusiness_type("exam");
				return;
			}
			bean.setExam_type("SIMULATE");
			ActivityUtils.startExamActivity(MessageDetailActivity.this, bean, ExamDetailActivity.class);
			// Resetting to "exam" makes the next click route to requestExam again. The null
			// return above does the same reset before it returns.
			detailBean.setBusiness_type("exam");
		} else if (detailBean.getBusiness_type().equalsIgnoreCase("exam_course")) { // 考试，课程考试
			// Mirrors the simulate branch with type "COURSE". The type is reset to "exam" on both
			// the failure path and the success path.
			ExamDetailBean bean = controller.parseExam(result);
			if (bean == null) {
				ToastUtils.show(MessageDetailActivity.this, R.string.common_request_exception);
				detailBean.setBusiness_type("exam");
				return;
			}
			bean.setExam_type("COURSE");
			ActivityUtils.startExamActivity(MessageDetailActivity.this, bean, ExamDetailActivity.class);
			detailBean.setBusiness_type("exam");
		}
	}

	@Override
	public SimpleControllerImpl getController() {
		// Returns null instead of a controller; requests here go through the
		// MessageDetailController field.
		return null;
	}

	/**
	 * Opens SurveyDetailActivity in the "waiting" survey mode with the given id, URL, title and
	 * closing text. Its result arrives under request code 50010.
	 */
	private void startSurveyActivity(String surveyId, String url, String titleName, String juanShouStr) {

		Intent intent = new Intent(MessageDetailActivity.this, SurveyDetailActivity.class);
		intent.putExtra("surveyType", preStr(R.string.survey_fragment_tag_wait));
		intent.putExtra("url", url);
		intent.putExtra("survey_id", surveyId);
		intent.putExtra("titleName", titleName);
		intent.putExtra("juanShouStr", juanShouStr);

		ActivityUtils.startActivityForResult(MessageDetailActivity.this, intent, 50010);
	}

	/**
	 * Shows a centered popup with a fixed title and the given text. The right button only
	 * dismisses it.
	 */
	private void showCannotSurvey(String content) {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(this, true, true);
		// The popup is shown before its texts are set; the setters below fill it while it is
		// already showing.
		popupWindow.showPopup(popupWindow.getContentView());

		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(content);
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.user_message_detail_page;
	}

    /**
     * The callback returns false for every message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
}
