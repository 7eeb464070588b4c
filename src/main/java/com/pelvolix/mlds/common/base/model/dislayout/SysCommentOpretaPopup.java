/*
 * Full-screen popup with delete and report actions for a comment in the operations system's site
 * messages, driven by a CommentOprateBean. The delete row shows only when the bean's
 * deleteCheckCreate is "1". Delete maps the bean's object type to a request type and passes it,
 * with the object id, to the given SysDisController. Report opens QReportActivity with a copy of
 * the bean's identifying fields when the network is available. Tapping the background dismisses.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QTopicReplyPopupController;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营系统站内信的举报和删除
 *
 */
public class SysCommentOpretaPopup extends PopupWindow implements View.OnClickListener {
	/**
	 * Receives the delete requests built in onClick.
	 */
	private SysDisController sysDisController;
	private CollectInteface collectInteface;

	private QTopicReplyPopupController moreController;

	/**
	 * Supplies deleteCheckCreate for row visibility, the object type and id for delete, and
	 * business fields for report.
	 */
	private CommentOprateBean bean; // 举报实体
	private Activity activity;


	private View contentView;
	private View delLayout;
	private View reportLayout;
	private TextView deleteTv;  //删除文字

	public SysCommentOpretaPopup(Context context,CommentOprateBean bean,SysDisController sysDisController) {
		this(View.inflate(context, R.layout.question_discuss_reply_topic_view, null), context ,bean,sysDisController);
	}

	public SysCommentOpretaPopup(View contentView, Context context,CommentOprateBean bean,SysDisController sysDisController) {

		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.bean = bean;
		this.contentView = contentView;
		// The context must be an Activity, or this cast throws.
		this.activity = (Activity) context;
		this.sysDisController = sysDisController;

		setAnimationStyle(R.style.AnimBottom);

		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

		// The delete label is set in code to the generic delete string, whatever the layout holds.
		deleteTv = (TextView) contentView.findViewById(R.id.delTxt);
		deleteTv.setText(ResourceUtils.getString(R.string.delete));
		delLayout = contentView.findViewById(R.id.delLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);

		// Only "1" shows the delete row. Null, empty, "0" or any other value hides it.
		String deleteCheckCreate = bean.getDeleteCheckCreate();
		if (!TextUtils.isEmpty(deleteCheckCreate)) {

			if ("1".equals(deleteCheckCreate)) {
				delLayout.setVisibility(View.VISIBLE);
			} else {
				delLayout.setVisibility(View.GONE);
			}
		}else{
			delLayout.setVisibility(View.GONE);
		}


		// Background taps dismiss; the delete and report rows have their own handler.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		reportLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
	}

	public void showPopup(View v) {
		super.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delLayout:

				// objectType "4" sends requestType 3 and "5" sends requestType 4. Any other
				// type, empty included, sends no request, and the popup closes in every case.
				String objectType = bean.getObjectType();
				if("4".equals(objectType) || "5".equals(objectType)){
					Map<String,Object> params = new HashMap<>();
					if("4".equals(objectType)){
						params.put("requestType",SysDisController.DELETE_COMMENT);
					}
					if("5".equals(objectType)){
						params.put("requestType",SysDisController.DELETE_REPLAY);
					}
					// The object id goes with either request type, and SysDisController handles
					// the response.
					params.put("objectId",bean.getObjectId());
					sysDisController.startRequest(params);
				}
				dismiss();
				break;
			case R.id.reportLayout:
				// Without a network, a toast is shown and the popup stays open.
				if (!PhoneUtils.isNetworkOk(activity)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				} else {

					Intent intent = new Intent(activity, QReportActivity.class);
					// The fresh bean copies only business id, business type, object id and object
					// type. Other fields, such as deleteCheckCreate, are not sent to the report
					// screen.
					CommentOprateBean reportBean = new CommentOprateBean();
					reportBean.setBussionId(bean.getBussionId());
					reportBean.setBusinessType(bean.getBusinessType());
					reportBean.setObjectId(bean.getObjectId());
					reportBean.setObjectType(bean.getObjectType());
					// The report screen receives the sysInter flag and the whole bean under
					// "commentOprateBean". QDiscussPopup sends separate objectType and businessId
					// extras instead.
					intent.putExtra("sysInter", true);
					intent.putExtra("commentOprateBean", reportBean);
					ActivityUtils.startActivity(activity, intent);
					dismiss();
				}
				break;
			default:
				dismiss();
				break;
		}

	}

	/**
	 * 删除后的操作
	 */
	public void setSuccessDelControl() {

		// Null check, so a popup with no listener set skips the callback.
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}

	//==============详情界面回调==============
	public interface CollectInteface extends BaseCollectInteface {

		/**
		 * Called after a successful delete so the listening screen can update.
		 */
		public void successDel();

	}

}
