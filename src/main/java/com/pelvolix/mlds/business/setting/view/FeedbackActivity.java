/*
 * Feedback form: the user types text, picks one of three ratings and sends both to the
 * sys/feedback endpoint. The rating buttons share one click handler, which highlights the tapped
 * button and stores its code in fidelity. Send checks the network and the text, shows the progress
 * dialog, and hands the parameters and mHandler to RequestTask.task. mHandler then closes the
 * dialog and shows a toast chosen by the message code, clearing the text after a success.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 意见反馈界面
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView feedback_back_btn;// 返回按钮
	private Button feedback_send;// 发送按钮
	private Button good_btn;// 满意按钮
	private Button ordinary_btn;// 一般按钮
	private Button poor_btn;// 不满意按钮
	private EditText diary_content;// 意见反馈内容
	/**
	 * Starts at "1", the good rating, so sending without tapping any rating reports good.
	 */
	private String fidelity = "1";//满意度
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_page);
		context = this;
		initView();
	}

	/**
	 * 初始化信息
	 */
	private void initView() {
		// 初始化dialog
		dialog = new MyDialog(this);
		// Sets the dialog's message text once here, before the dialog is ever shown.
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(ResourceUtils.getString(R.string.sending));

		// 界面控件初始化
		feedback_back_btn = (ImageView) findViewById(R.id.feedback_back_btn);
		diary_content = (EditText) findViewById(R.id.diary_content);
		feedback_send = (Button) findViewById(R.id.feedback_send);
		good_btn = (Button) findViewById(R.id.good_btn);
		ordinary_btn = (Button) findViewById(R.id.ordinary_btn);
		poor_btn = (Button) findViewById(R.id.poor_btn);

		// 添加点击事件
		feedback_send.setOnClickListener(this);
		feedback_back_btn.setOnClickListener(this);
		good_btn.setOnClickListener(this);
		ordinary_btn.setOnClickListener(this);
		poor_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back_btn:// 点击返回按钮，结束当前activity
			ActivityUtils.finishActivity(context);
			break;
		case R.id.feedback_send:// 点击发送按钮
			// 判断网络是否正常
			if (!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			// 获取反馈内容
			String diary_content_str = diary_content.getText().toString();
			// 判断反馈内容是否为空
			if (diary_content_str.equals("")|| diary_content_str.length() <= 0) {
				// Only a truly empty string is rejected; text made of spaces passes and is sent,
				// so "  " becomes "Android-  " with the prefix the send branch adds.
				ToastUtils.show(this, ResourceUtils.getString(R.string.feedback_content_cannot_be_empty));
			} else {
				// 当反馈内容不为空时
				dialog.show();
				// 发送意见反馈请求
				sendRequest(RequestParams.get_SYSFEEDBACK("Android-"+ diary_content_str, fidelity));
			}
			break;
		// Each rating case paints all three buttons so that only the tapped one shows the clicked
		// colour, then stores its code: good "1", ordinary "2", poor "3".
		case R.id.good_btn:// 点击满意
			// 改变按钮的背景颜色
			good_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			// 设置满意度
			fidelity = "1";
			break;
		case R.id.ordinary_btn:// 点击一般
			// 改变按钮的背景颜色
			good_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_click));
			poor_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			// 设置满意度
			fidelity = "2";
			break;
		case R.id.poor_btn:// 点击不满意
			// 改变按钮的背景颜色
			good_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(R.color.setting_feedback_click));
			// 设置满意度
			fidelity = "3";
			break;
		}

	}

	/**
	 * 发送意见反馈请求
	 * 
	 * @param storeMap
	 */
	private void sendRequest(Map<String, Object> storeMap) {
		// 判断网络是否正常
		if (!PhoneUtils.isNetworkOk(context)) {
			// Repeats the network check so that it holds for any caller of sendRequest, not only
			// the send button.
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// 向服务器发送意见反馈信息
		RequestTask.task(RequestTask.getUrl("sys/feedback"), storeMap,
				mHandler);
	}

	/**
	 * Created in a field initializer without a Looper, so it is bound to the thread that builds
	 * the activity and runs handleMessage there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Cancelled for every message, including codes not handled below, so the dialog closes
			// whatever the outcome.
			dialog.cancel();
			switch (msg.what) {
			case 4:// 请求异常
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 3:// 后台正常返回数据
				ToastUtils.show(FeedbackActivity.this, ResourceUtils.getString(R.string.sent_successfully));
				// 清空反馈内容
				diary_content.setText("");
				break;
			case 7:// 显示后台返回的提示信息
				// For code 7 the message object must be a BaseJson; its getMsg text is shown as
				// the toast.
				BaseJson json= (BaseJson) msg.obj;
				ToastUtils.show(context, json.getMsg());
				break;
			}
		}
	};
}
