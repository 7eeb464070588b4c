/*
 * Adapter for a popup list of previously used organisations. Each row shows a HistoryOrgBean name,
 * and tapping the name or the delete icon calls back into the hosting LoginActivity with that
 * row's position.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class OrgPupAdapter extends ListAdapter {

	public OrgPupAdapter(Context context, List<HistoryOrgBean> list) {
		super(context, list);

	}


	// 获取界面控件
	public View getView(final int position, View view, ViewGroup viewGroup) {

		final ViewHolder holder;

		if (view == null) {

			holder = new ViewHolder();

			view = super.getView(position, view, viewGroup);
			holder.orgName=(TextView)view.findViewById(R.id.orgName);

			holder.orgDelete = (ImageView) view.findViewById(R.id.del_org_iamge);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.orgName.setText(getBean(position).getName());
		// Listeners are replaced on every bind because they capture this call's position, so a
		// recycled row reports its current position. The context is cast to LoginActivity, so a
		// click throws ClassCastException unless the adapter was created with a LoginActivity.
		holder.orgName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 点击单位名称，选择该历史单位
				((LoginActivity)context).selectHistoryOrg(position);
				
			}
		});
		holder.orgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击删除图标，删除该单位信息记录
				((LoginActivity) context).deleteHistoryOrg(position);

			}
		});

		return view;

	}

	private class ViewHolder {

		public TextView orgName;
		public ImageView orgDelete;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @descripition 获取当前项实体
	 * @param position
	 * @return
	 */
	private HistoryOrgBean getBean(int position) {
		// Casts the raw list element, relying on the list holding HistoryOrgBean items as the
		// constructor's parameter type requires.
		return (HistoryOrgBean) list.get(position);
	}

	@Override
	public View inflate() {
		// 加载列表项布局文件
		return LayoutInflater.from(context).inflate(
				R.layout.main_org_pup_item, null);

	}

}
