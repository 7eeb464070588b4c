/*
 * Popup that lists the running shake activities, lets the user pick one and then closes itself.
 * setList copies the data into the window's own list, and the inner adapter renders one checkbox
 * per item, with the selected one checked and scrolled into view. On a click, the registered
 * listener is told first, then the selection moves to that item and the popup dismisses after 100
 * ms. showUp sizes the popup from the measured height of one item and places it centered above the
 * anchor view.
 */
package com.pelvolix.mlds.business.shake.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.shake.bean.ShakeConductActBean;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 功能描述:摇一摇选择活动项目列表
 */
public class ShakeEventWindow extends PopupWindow{

	private IShakeActivityListItemClick mShakeItemClick;
	private View contentView;
	private Context mContext;
	private ListView shake_event_list;
	private ShakeEventItemAdapter mAdapter;
	private List<ShakeConductActBean> datas;
	/**
	 * Created on the constructing thread and used only for the delayed dismiss after a pick.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 每个Item项的高度
	 */
	private int itemHeight = 0;
	/**
	 * Cached popup height; 0 means it still has to be computed, and once nonzero it is reused by
	 * later showUp calls.
	 */
	private int mHeight = 0;
	private int popupHeight;
	
	/**
	 * Width is fixed by the caller and the height starts as wrap-content; the real height is set
	 * later in getShakePopHeight.
	 */
	public ShakeEventWindow(Context context, int width) {
		this.mContext = context;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.shake_event_window_layout, null);
	    setContentView(contentView);	
		
		setWidth(width);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// Outside touches dismiss the popup, which works because a background drawable is also
		// set.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setOutsideTouchable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shake_pop_bg_img));
		contentView.measure(0, 0);
		popupHeight = contentView.getMeasuredHeight();
		initListView();
	}
	
	/**
	 * Example: anchor at x = 100 with width 200 and popup width 300 gives x = 100 + (200 - 300) /
	 * 2 = 50. y = anchorTop - mHeight - 10, so the popup sits 10 px above the anchor.
	 */
	public void showUp(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		
		// An empty list yields 0, so the height is computed again on the next call.
		if(mHeight == 0) {
			mHeight = getShakePopHeight();
		}
		showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getWidth() - getWidth())/2, location[1] - mHeight - 10);
	}
	
	/**
	 * Sizes the popup from its data. Example: 4 items of 90 px give a list height of 360 and a
	 * popup height of 360 + 90 / 3 = 390. It also sets the ListView's layout height to the list
	 * height.
	 */
	private int getShakePopHeight() {
		if(ListUtils.isEmpty(datas)){
			return 0;
		}
		// Only item 0 is measured, so all rows are assumed to be the same height; the value is
		// then kept for later calls.
		if(itemHeight==0){
			View itemView = mAdapter.getView(0, null , shake_event_list);
			itemView.measure(0, 0);
			itemHeight = itemView.getMeasuredHeight();
		}
		
		int listviewHeight = datas.size()*itemHeight;
		ViewGroup.LayoutParams mListParams = shake_event_list.getLayoutParams();
		mListParams.height = listviewHeight;
		shake_event_list.setLayoutParams(mListParams);
		
		//弹窗高度为列表高度再加上三分之一个item的高度
		int popHeight = listviewHeight + itemHeight / 3;
		setHeight(popHeight);
		return popHeight;
	}
	
	/**
	 * datas is created here and shared with the inner adapter, so it is never null after
	 * construction.
	 */
	private void initListView(){
		shake_event_list  = (ListView) contentView.findViewById(R.id.shake_event_list);
		datas = new ArrayList<ShakeConductActBean>();
		mAdapter = new ShakeEventItemAdapter();
		shake_event_list.setAdapter(mAdapter);
	}
	
	/**设置数据源*/
	public void setList(List<ShakeConductActBean> list){
		// A null list is ignored and leaves the current items. Otherwise the contents are copied,
		// so later changes to the caller's list don't reach the popup.
		if(list == null){
			return;
		}
		datas.clear();
		datas.addAll(list);
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unselects every item so that at most one stays selected after a click.
	 */
	private void clearChecked(){
		if(datas == null){
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			ShakeConductActBean bean = datas.get(i);
			bean.setSelected(false);
		}
	}
	
	/**
	 * Renders datas. The checked state comes from each bean's selected flag, not from the
	 * CheckBox, so recycled rows show the right state.
	 */
	class ShakeEventItemAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shake_event_pop_item, null);
				vh = new ViewHolder();
				vh.shake_activity_name = (CheckBox) convertView.findViewById(R.id.shake_activity_name);
				vh.shake_activity_view_line = convertView.findViewById(R.id.shake_activity_view_line);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			final ShakeConductActBean bean = datas.get(position);
			// Scrolling to the selected row keeps the chosen activity visible when the popup
			// opens.
			if(bean.isSelected()){
				vh.shake_activity_name.setChecked(true);
				//如果选中那么就把ListView列表宣到当前position
				shake_event_list.setSelection(position);
			}else{
				vh.shake_activity_name.setChecked(false);
			}
			vh.shake_activity_name.setText(bean.getName());
			vh.shake_activity_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is told before the selection changes, so it receives the bean
					// while its old selected flag is still in place.
					if(mShakeItemClick != null){
						mShakeItemClick.onItemClick(bean);
					}
					clearChecked();
					bean.setSelected(true);
					mAdapter.notifyDataSetChanged();
					// The 100 ms delay lets the refreshed checked state show before the popup
					// closes.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					}, 100);//100毫秒关闭窗口
				}
			});
			
			// The divider line is hidden on the last row only.
			if(position == getCount() - 1){
				vh.shake_activity_view_line.setVisibility(View.GONE);
			}else{
				vh.shake_activity_view_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		class ViewHolder{
			CheckBox shake_activity_name;
			View shake_activity_view_line;
		}
	}
	
	public void setShakeItemClick(IShakeActivityListItemClick mShakeItemClick) {
		this.mShakeItemClick = mShakeItemClick;
	}
	
	/**
	 * Callback for a picked activity; it runs on the click, before the popup dismisses.
	 */
	public interface IShakeActivityListItemClick{
		void onItemClick(ShakeConductActBean bean);
	}
}
