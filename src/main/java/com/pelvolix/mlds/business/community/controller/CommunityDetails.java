/*
 * Decides what happens after the identity request for a community returns. It parses the identity,
 * finds the community either from the caller's params or from the same JSON, and then opens
 * CommunityTalkActivity for members. Non-members get a confirm dialog instead, which can send
 * community/apply. Bad or missing data only shows a generic error toast.
 */
package com.pelvolix.mlds.business.community.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 按身份（community/judgeIdentity 的返回）进入社区：成员进入社区动态，非成员可申请加入
 */
public class CommunityDetails {

	/**
	 * @param activity 当前界面
	 * @param params   请求时带的回调参数，"obj" 为点击的社区（CommunityBean）；没有时从返回数据中取
	 * @param json     身份数据
	 */
	public static void detialsController(final Activity activity, Map<String, Object> params, String json) {
		// If the reply cannot be parsed into an identity, a toast is shown and nothing opens.
		JudgeIdentityBean judgeIdentityBean = JsonUtils.parseToObjectBean(json, JudgeIdentityBean.class);
		if (judgeIdentityBean == null) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
			return;
		}
		// params may be null; in that case, and when "obj" holds no CommunityBean, the community
		// is parsed from the identity JSON.
		Object obj = params == null ? null : params.get("obj");
		final CommunityBean communityBean = obj instanceof CommunityBean ? (CommunityBean) obj
				: JsonUtils.parseToObjectBean(json, CommunityBean.class);
		// A community without an id cannot be opened or applied to, so this is treated like a
		// failed request.
		if (communityBean == null || StringUtils.isEmpty(communityBean.getMy_id())) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
			return;
		}
		// A type already present from the list is kept; only a missing one is copied from the
		// identity reply.
		if (StringUtils.isEmpty(communityBean.getCommunity_type())) {
			communityBean.setCommunity_type(judgeIdentityBean.getCommunity_type());
		}
		// 非成员：询问是否申请加入
		if (StringUtils.isEmpty(judgeIdentityBean.getIdentity()) || StringUtils.isEquals("0", judgeIdentityBean.getIdentity())) {
			// Example: identity "" or "0" leads here; "1", "2" or any other value opens the
			// community.
			showApplyDialog(activity, communityBean);
			return;
		}
		// The extra keys must match the ones CommunityTalkActivity reads with
		// getSerializableExtra.
		Intent intent = new Intent(activity, CommunityTalkActivity.class);
		intent.putExtra("COMMUNITYBEAN", communityBean);
		intent.putExtra("JUDGEIDENTITYBEAN", judgeIdentityBean);
		activity.startActivity(intent);
	}

	/**
	 * Confirm closes the dialog and then sends community/apply for this community. On success it
	 * shows the server's "msg", or the default success text when "msg" is empty. Cancel only
	 * closes the dialog.
	 */
	private static void showApplyDialog(final Activity activity, final CommunityBean communityBean) {
		final CenterPopupWindow pw = new CenterPopupWindow(activity, true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(ResourceUtils.getString(R.string.community_apply_dialog_txt));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				// A new handler is created for each confirm tap, and its callback keeps the
				// activity and community for the toast.
				new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
					@Override
					public void onSuccess(Map<String, Object> map, String result) {
						String msg = JsonUtils.getKeyResult(result, "msg");
						ToastUtils.show(activity, StringUtils.isEmpty(msg)
								? ResourceUtils.getString(R.string.community_apply_success) : msg);
					}
				}).sendRequest(RequestTask.getUrl("community/apply"), CommunityRequestParams.apply(communityBean.getMy_id()));
			}
		});
		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
}
