/*
 * Displays live-session cards and lets a tap on a card's start button ask the server whether the
 * session can be launched. getView reuses rows through a ViewHolder tag; displayData then fills
 * name, teacher and time, watcher count and images, and displaySignUpStatus sets the coloured
 * status label and decides whether the start button stays visible. The button carries its LiveBean
 * as tag, and the one shared click listener reads it and calls getWebinarStatus, whose reply
 * either opens LiveScreenDialog or shows a toast. lvType, set by setLvType and 0 by default,
 * switches the label and button off when it is 1.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveScreenDialog;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class LiveAdapter extends ListAdapter {

	/**
	 * Defaults to 0; only the values 0 and 1 are tested, and 1 hides the status label and the
	 * start button.
	 */
	private int lvType;

	private String cateType;
	private String pageType;

	private OnLiveItemClickListener itemClickListener;

	public LiveAdapter(Context context, List<?> tList, String cateType,
			String pageType) {
		super(context, tList);
		this.cateType = cateType;
		this.pageType = pageType;
		itemClickListener = new OnLiveItemClickListener();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = convertView;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, view, parent);

			initView(convertView, viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A single non-LiveBean element is hidden and returned before displayData, which would
		// otherwise cast it to LiveBean; every other row is made visible again because a recycled
		// view may still be GONE.
		if (!(getBean(position) instanceof LiveBean) && list.size() == 1) {
			convertView.setVisibility(View.GONE);
			return convertView;
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		displayData(position, viewHolder);
		// Must run after displayData: setLiveTypeLayout there shows the start button for lvType 0,
		// and displaySignUpStatus then hides it and re-shows it only when status and user type
		// allow, so its decision is the one that sticks.
		displaySignUpStatus(position, viewHolder);

		return convertView;
	}

	private void initView(View view, ViewHolder viewHolder) {
		viewHolder.name = (TextView) view.findViewById(R.id.more_live_tv_name);
		viewHolder.time = (TextView) view.findViewById(R.id.more_live_tv_time);
		viewHolder.cover = (RoundAngleImageView) view
				.findViewById(R.id.iv_cover);
		viewHolder.status = (TextView) view.findViewById(R.id.tv_status);
		// 开始直播布局
		viewHolder.start_live_layout = (LinearLayout) view
				.findViewById(R.id.start_live_layout);
		// 主讲人头像
		viewHolder.live_teacher_head_img = (RoundAngleImageView) view
				.findViewById(R.id.live_teacher_head_img);

		// 观看数量
		viewHolder.live_watch_num_tv = (TextView) view
				.findViewById(R.id.live_watch_num_tv);
	}

	public Object getBean(int position) {
		return list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_listview_item);
	}

	static class ViewHolder {
		public TextView name;
		public TextView time;
		public RoundAngleImageView cover;
		public TextView status;
		// 开始直播布局
		public LinearLayout start_live_layout;
		// 主讲人头像
		public RoundAngleImageView live_teacher_head_img;
		// 观看数量
		public TextView live_watch_num_tv;
	}

	private void displayData(int position, ViewHolder viewHodler) {
		LiveBean bean = (LiveBean) getBean(position);
		viewHodler.name.setText(bean.getName());
		// Teacher and start time are joined by a full-width space.
		viewHodler.time.setText(bean.getTeacher() + "　" + bean.getStart_time());
		viewHodler.live_watch_num_tv.setText(bean.getTotalUserNum());
		// The bean rides on the button so the shared listener knows which session was tapped.
		viewHodler.start_live_layout.setTag(bean);
		viewHodler.start_live_layout.setOnClickListener(itemClickListener);
		// 加载头像
		ImageController
				.loadingCoverUrl(viewHodler.live_teacher_head_img,
						bean.getTeacherImageUrl(), R.drawable.default_user);
		ImageController.loadingCoverUrl(viewHodler.cover, bean.getCover(),
				R.drawable.main_home_banner_defalut);
		// 设置直播类型布局
		setLiveTypeLayout(viewHodler);
	}

	/**
	 * 设置直播类型布局
	 */
	private void setLiveTypeLayout(ViewHolder viewHolder) {
		if (lvType == 0) {
			viewHolder.start_live_layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.start_live_layout.setVisibility(View.GONE);

		}

	}

	/**
	 * 状态标签和直播按钮显示逻辑
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void displaySignUpStatus(int position, ViewHolder viewHolder) {

		LiveBean bean = (LiveBean) getBean(position);

		// The label's background must be a GradientDrawable, since its fill colour is changed per
		// status.
		GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.status
				.getBackground();
		viewHolder.start_live_layout.setVisibility(View.GONE);
		viewHolder.status.setVisibility(View.VISIBLE);
		// lvType为1时不显示标签和直播按钮
		if (lvType == 1) {
			viewHolder.status.setVisibility(View.GONE);
			return;
		}

		// Statuses "0", "2", "1" and "-1" each set a label and colour and show the start button
		// when the user type is "2"; "-6" sets a label without the button, and "-7" hides the
		// label.
		if ("0".equals(bean.getStatus())) {
			viewHolder.status.setText("预告");
			
			gradientDrawable.setColor(Color.parseColor("#54BEF8"));
			// 用户类型为2时显示直播按钮
			if ("2".equals(bean.getUserType())) {
				viewHolder.start_live_layout.setVisibility(View.VISIBLE);
			}
		} else if ("2".equals(bean.getStatus())) {
			viewHolder.status.setText("直播中");
			gradientDrawable.setColor(Color.parseColor("#FDB038"));
			if ("2".equals(bean.getUserType())) {
				viewHolder.start_live_layout.setVisibility(View.VISIBLE);
			}

		} else if ("1".equals(bean.getStatus())) {
			viewHolder.status.setText("已结束");
			gradientDrawable.setColor(Color.parseColor("#C1C1C1"));
			// 用户类型为2时显示直播按钮
			if ("2".equals(bean.getUserType())) {
				viewHolder.start_live_layout.setVisibility(View.VISIBLE);
			}
		} else if ("-1".equals(bean.getStatus())) {
			viewHolder.status.setText("回放");
			gradientDrawable.setColor(Color.parseColor("#14D06F"));
			if ("2".equals(bean.getUserType())) {
				viewHolder.start_live_layout.setVisibility(View.VISIBLE);
			}
		} else if ("-6".equals(bean.getStatus())) {
			viewHolder.status.setText("点播");
			gradientDrawable.setColor(Color.parseColor("#FF535E"));

		} else if ("-7".equals(bean.getStatus())) {
			viewHolder.status.setVisibility(View.GONE);
		}

	}

	private class OnLiveItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the LiveBean set in displayData.
			final LiveBean bean = (LiveBean) v.getTag();
			getWebinarStatus(bean);
		}

	}

	/**
	 * 是否呈现直播控制器
	 */
	private BaseLoadRequestHandler webinarStatusHandler = null;

	/**
	 * 最近一次查询状态的直播
	 */
	private LiveBean pendingBean;

	/**
	 * 获取直播间的状态,判断是否可以呈现直播
	 */
	private void getWebinarStatus(final LiveBean bean) {

		// Nothing is sent for a missing bean or when the context is not an Activity, because the
		// request handler is built from an Activity.
		if (bean == null)
			return;

		if (!(context instanceof Activity))
			return;

		// A new handler is created on every tap, so each successful reply opens the dialog for
		// the session it was requested for.
		pendingBean = bean;

			webinarStatusHandler = new BaseLoadRequestHandler(
					(Activity) context, new LoadRequesHandlerCallBack() {

						@Override
						public void onSuccess(Map<String, Object> data,
								String successMsg) {
							Log.d("jdoe", "result = " + successMsg);

							final String urlKey = "can_launch";
							// 1表示可以呈现直播
							String canLaunch = JsonUtils.getKeyResult(
									successMsg, urlKey);
							// Only a can_launch result of exactly "1" opens the dialog for the
							// bean captured from this tap; any other result shows the toast.
							if ("1".equals(canLaunch)) {
								screenDialog(bean);
							} else {
								ToastUtils
										.show(context,
												"直播正在进行中，若有异常请联系本场直播管理员在后台结束直播后再试");
							}
						}

					});

		// The request carries the standard sid parameters plus the session's webinar id.
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("webinarId", bean.getWebCastId());
		webinarStatusHandler.sendRequest(
				RequestTask.getUrl("gensee/getWebinarStatus"), params);
	}

	/**
	 * 弹出直播对话框
	 * @param bean
	 */
	private void screenDialog(LiveBean bean) {
		// The dialog is sized 270 by 214 dp, converted to pixels for the current screen.
		int width = (int) SizeUtil.dp2px(270);
		int height = (int) SizeUtil.dp2px(214);
		LiveScreenDialog sizeDialog = new LiveScreenDialog(context, width,
				height, bean);
		sizeDialog.show();
	}

	public void setLvType(int lvType) {
		this.lvType = lvType;
	}

}
