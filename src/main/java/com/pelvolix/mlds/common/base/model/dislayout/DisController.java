/*
 * Requests a user's profile by id and passes the reply to UserInfoController, showing the host
 * activity's loading dialog while the request runs.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 
 * @Description: 讨论区的Controller
 */
public class DisController{

	/**
	 * Must be a BaseActivity, because every reply code the handler acts on casts it to reach
	 * loadDialog.
	 */
	private Context context;

	public DisController(Context context) {
		this.context = context;
	}
	
	/**
	 * 个人主页
	 */
	public void requestUserInfo(String userId) {
		RequestTask.task(
				RequestTask.getUrl("user/personalInfoDetail"),
				CommunityRequestParams.userInfo(userId),
				userHandler);
	}
	
	/**
	 * Code 1 shows the dialog, and codes 3, 7 and 4 dismiss it. Code 3 then hands the raw reply
	 * string to UserInfoController, 7 shows the BaseJson message and 4 shows a fixed failure text.
	 * Other codes are ignored.
	 */
	private Handler userHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((BaseActivity)context).loadDialog.loadDialogShow();
				break;
			case 3:
				((BaseActivity)context).loadDialog.loadDialogDismiss();
				UserInfoController.userInfoCallBack(context, (String) msg.obj);
				break;
			case 7:
				((BaseActivity)context).loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				((BaseActivity)context).loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_tab_dis_user_fail));
				break;
			default:
				break;
			}
			return true;
		}
	});
}
