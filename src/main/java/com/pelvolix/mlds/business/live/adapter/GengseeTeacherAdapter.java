/*
 * Lists a session's lecturers, one row per GenseeTeacherBean showing photo, name and description.
 * getView takes a new row from super.getView when nothing is recycled and caches its three views
 * in a ViewHolder tag. displayData then fills them for the position, handing the photo URL to
 * UserInfoController to load into the image view.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.GenseeTeacherBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 广生大讲堂主讲老师适配器
 * 
 */
public class GengseeTeacherAdapter extends ListAdapter {

	public GengseeTeacherAdapter(Context context, List<?> tList) {
		super(context, tList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = convertView;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The holder is filled from this view, so its layout must contain the three ids
			// initView looks up.
			convertView = super.getView(position, view, parent);

			initView(convertView, viewHolder);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so no lookups are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		displayData(position, viewHolder);

		return convertView;
	}

	/**
	 * 填充数据
	 * 
	 * @param _position
	 * @param _holder
	 */
	private void displayData(int _position, ViewHolder _holder) {

		_holder.lecturerName.setText(getBean(_position).getName());
		_holder.content.setText(getBean(_position).getDescription());
		// 加载老师图像
		UserInfoController.loadingUserInfoUrl(_holder.lecturerLogo,
				getBean(_position).getHead_photo());
	}

	private class ViewHolder {
		public ImageView lecturerLogo;
		public TextView lecturerName;
		public TextView content;
	}

	/**
	 * 初始化视图适配器
	 * 
	 * @param _view
	 * @param _holder
	 */
	private void initView(View _view, ViewHolder _holder) {
		_holder.lecturerLogo = (ImageView) _view
				.findViewById(R.id.teacher_iv_user_info_logo);
		_holder.lecturerName = (TextView) _view
				.findViewById(R.id.teacher_tv_user_info_name2);
		_holder.content = (TextView) _view.findViewById(R.id.teacher_content);
	}

	/**
	 * 根据位置返回实体
	 * @param _position
	 * @return GenseeTeacherBean实体
	 */
	private GenseeTeacherBean getBean(int _position) {
		// Every list element must be a GenseeTeacherBean, or this cast throws.
		return (GenseeTeacherBean) list.get(_position);
	}

	@Override
	public View inflate() {
		return InflaterUtils
				.inflater(context, R.layout.live_teacher_list_item);
	}

}
