/*
 * Shows a user's saved addresses in a pull-to-refresh list, and each row offers delete and edit.
 * Edit opens NewAddressActivity with the row's bean and id. Delete posts the address id to the
 * "mall/deleteAddress" endpoint, and addressListHandler handles the reply. The clicked row index
 * is kept in the shared field pos between the click and the reply. The list view must be given
 * through setListView before a delete can empty the list, because the handler then shows its empty
 * prompt.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.NewAddressActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class AddressAdapter extends ListAdapter {
	/**
	 * Handles the delete reply. An empty "result" shows a generic commit failure, "0" reports that
	 * the delete failed, and "1" removes the row at pos and refreshes the list; any other value is
	 * ignored.
	 */
	private MallHandler addressListHandler =new MallHandler(){

		@Override
		public void handlerSuc(String json) {
			String result = JsonUtils.getKeyResult(json, "result");
			if(!TextUtils.isEmpty(result)){
				
				if ("0".equals(result)) {
					ToastUtils.show(context,ResourceUtils.getString(R.string.address_delete_fail) );
				} else if ("1".equals(result)){
					ToastUtils.show(context,ResourceUtils.getString(R.string.address_delete_suc) );
					// Relies on pos still holding the index captured by the delete click, so the
					// local list matches what the server removed.
					list.remove(pos);
					notifyDataSetChanged();
						// When the last address is removed, the prompt view switches to its empty
						// state instead of leaving a blank list.
						if (list.size() == 0) {
							listView.getPromptView().displayEmpty();
						}
				}
			}else{
				
				ToastUtils.show(context,ResourceUtils.getString(R.string.commit_failed) );
			}
		}

		@Override
		protected void handlerStart() {
			
		}

		@Override
		protected void handlerError() {
			
		}

		@Override
		protected void handlerCache() {
			
		}

		@Override
		protected void handlerNewData() {
			
		}
		
	};
	/**
	 * Row index of the most recent delete click, read back when the server reply arrives.
	 */
	private int pos;
	public BasePullToRefreshListView getListView() {
		return listView;
	}

	public void setListView(BasePullToRefreshListView listView) {
		this.listView = listView;
	}

	private BasePullToRefreshListView listView;

	public AddressAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.address_lv_item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up and listeners attached only once per new row; recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			 holder = new ViewHolder();
			 convertView=super.getView(position, convertView, parent);
			initView(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind because a recycled row can now stand for a different
		// position, and both click listeners read the position from the tag.
		holder.address_lv_address_delete.setTag(position);
		holder.address_lv_address_edit.setTag(position);
		diplayData(holder, position);
		return convertView;
	}

	private void diplayData(ViewHolder holder, int position) {
		AddressBean ab = (AddressBean) list.get(position);
		holder.address_tv.setText(ab.getAddress());
		holder.name_tv.setText(ab.getName());
		holder.phoneNum_tv.setText(ab.getPhone());
	}



	private void initView(ViewHolder holder, View v) {
		holder.name_tv=(TextView) v.findViewById(R.id.address_lv_name_tv);
		holder.phoneNum_tv= (TextView)v.findViewById(R.id.address_lv_phoneNum_tv);
		holder.address_tv= (TextView)v.findViewById(R.id.address_lv_address_tv);
		holder.address_lv_address_delete=(TextView) v.findViewById(R.id.address_lv_address_delete);
		holder.address_lv_address_delete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				TextView address_lv_address_delete =(TextView)v;
				 // Writes the shared field, not a local, so the reply handler knows which row to
				 // remove.
				 pos = (Integer) address_lv_address_delete.getTag();
				NetRequest(pos);
						
					}
			
		});
		
		holder.address_lv_address_edit= (TextView)v.findViewById(R.id.address_lv_address_edit);
		holder.address_lv_address_edit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			TextView address_lv_address_edit =(TextView)v;
			// A local copy here, unlike delete, since editing needs no reply handling in this
			// adapter.
			int pos = (Integer) address_lv_address_edit.getTag();
			AddressBean bean = (AddressBean) list.get(pos);
			Intent intent = new Intent(context, NewAddressActivity.class);
			// Passes type 1 together with the bean and its id, so the activity receives the
			// existing address.
			intent.putExtra("addresstype", 1);
			intent.putExtra("bean", bean);
			intent.putExtra("address_id",bean.getMy_id());
			context.startActivity(intent);
			}
		});
		
	}
	
	class ViewHolder {
		TextView name_tv;
		TextView phoneNum_tv;
		TextView address_tv;
		TextView address_lv_address_delete;
		TextView address_lv_address_edit;
	}
	private void NetRequest(int pos){
		//获取接口所需参数
		String url=RequestTask.getUrl("mall/deleteAddress");
		// Without a network connection no request is sent; only a toast is shown and the list
		// stays unchanged.
		if(PhoneUtils.isNetworkOk(context)){
			AddressBean bean = (AddressBean) list.get(pos);
			Map<String, Object> map=BaseRequestParams.sidParams();
			map.put("address_id", bean.getMy_id());
	    	RequestTask.task(url,map, addressListHandler);
		}else{
    		ToastUtils.show(context,ResourceUtils.getString(R.string.common_network_wrong) );
    	}
	}
	
}
