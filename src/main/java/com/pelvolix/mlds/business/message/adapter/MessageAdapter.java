/*
 * Binds each MessageListBean to a message-list row and removes beans from the list on request.
 * initEvent fills the title, content and time, then styles the title by status.
 * notifyDataSetChanged(bean, isOpen) drops a bean, sends the message broadcast when an opened bean
 * had status "1", and shows the fragment's empty prompt once the list is empty.
 */
package com.pelvolix.mlds.business.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.view.MessageBFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends SimpleBaseAdapter {

	private MessageBFragment fragment;

    public MessageAdapter(Context context, List<?> list,
			MessageBFragment fragment) {
		super(context, list);
		this.fragment = fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.user_message_list_item;
	}

	@Override
	public void initEvent(Object data) {
		final MessageListBean messageListBean = (MessageListBean) data;
		TextView(R.id.msg_title).setText(messageListBean.getTitle());
		TextView(R.id.msg_content).setText(messageListBean.getContent());

		// 时间显示格式
		Date sendTime = TimeUtils.getSystemTimeFormatForDate(
				messageListBean.getSend_time(),"yyyy-MM-dd HH:mm:ss");
		// Uses the friendly form only when send_time parses in the full seconds pattern and
		// getFriendlytime returns a value; otherwise send_time is reformatted to minute precision.
		if (sendTime != null
				&& TimeUtils.getFriendlytime(sendTime) != null) {
			TextView(R.id.msg_time).setText(
					TimeUtils.getFriendlytime(sendTime));
		} else {
			TextView(R.id.msg_time).setText(TimeUtils
					.getSystemTimeFormatForQuestion(
							messageListBean.getSend_time(), "yyyy-MM-dd HH:mm"));
		}
		// Status "1" gives a bold title in the skin's tab_menu_pre_color, any other status a grey,
		// normal-weight one; a null status throws here.
		if (messageListBean.getStatus().equals("1")) {
			TextView(R.id.msg_title).setTextColor(
					ZXYApplication.skinResources.getColor(CPResourceUtil
							.getColorId("tab_menu_pre_color")));
			TextView(R.id.msg_title).getPaint().setFakeBoldText(true);
		} else {
			TextView(R.id.msg_title).setTextColor(Color.parseColor("#888888"));
			TextView(R.id.msg_title).getPaint().setFakeBoldText(false);
		}
	}

	/**
	 * 移除条目并刷新数据
	 */
	public void notifyDataSetChanged(MessageListBean messageListBean, boolean isOpen) {
		if(isOpen && messageListBean.getStatus().equals("1")){
			Intent intent = new Intent("com.pelvolix.mlds.business.action.message");
			context.sendBroadcast(intent);// 发送广播
		}
		// Refreshes the rows first, so the empty prompt below appears only after the last row is
		// gone.
		list.remove(messageListBean);
		notifyDataSetChanged();
		if(list.size() == 0){
			fragment.getController().getBaseListView().getPromptView().displayEmpty();
		}
	}

	/**
	 * 删除按钮响应事件
	 */
	private class DeleteClickListener implements View.OnClickListener{
		public MessageListBean messageListBean;
		public DeleteClickListener(MessageListBean messageListBean) {
			this.messageListBean = messageListBean;
		}
		@Override
		public void onClick(View v) {
			// A bean without my_id gets a failure toast and no request; if the fragment has no
			// controller, the click does nothing.
			if(StringUtils.isEmpty(messageListBean.getMy_id())){
				ToastUtils.show(context, ResourceUtils.getString(R.string.failed_to_get_data));
				return;
			}
			if(fragment.getController() != null) {
				fragment.getController().sendDeleteRequest(messageListBean);
			}
		}
	}
}
