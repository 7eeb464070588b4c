/*
 * Fills one row per DisBean from the list held by DisBaseAdapter, reusing row views through a
 * ViewHolder kept in each view's tag. New rows come from super.getView, and inflate() returns the
 * course_comment_details_item row layout to the base class.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.dislayout.DisBaseAdapter;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * 商品评论的回复列表：每行显示回复人头像、名字、时间和内容。
 */
public class ReplayDetailAdapter extends DisBaseAdapter {

	public ReplayDetailAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row looks up its child views; a recycled convertView was built here too, so
		// its tag is always a ViewHolder.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.course_comment_details_head);
			holder.name = (TextView) convertView.findViewById(R.id.course_comment_details_name);
			holder.time = (TextView) convertView.findViewById(R.id.course_comment_details_time);
			holder.content = (TextView) convertView.findViewById(R.id.course_comment_details_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Elements must be DisBean or this cast fails. bean is final so the click listener can
		// capture it, and a new listener is attached on every bind, so a recycled row opens the
		// user of its current item.
		final DisBean bean = (DisBean) list.get(position);
		holder.name.setText(bean.getUser_name());
		// The raw create_time goes through TimeUtils.mallCommentTime for display.
		holder.time.setText(TimeUtils.mallCommentTime(bean.getCreate_time()));
		holder.content.setText(bean.getContent());
		// default_user is passed for all three image states, together with a size taken from
		// space_size_20.
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(), holder.head,
				ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user,
						R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		// 点击头像打开回复人的个人主页
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestUserInfo(bean.getUser_id());
			}
		});
		return convertView;
	}

	/**
	 * With a null parent the inflater does not apply layout params from the row's root element;
	 * the lint warning for that is suppressed here.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.course_comment_details_item, null);
	}

	/**
	 * Static nested class, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
	}
}
