/*
 * Renders a live-session chat list in two row styles: messages whose sender id equals the current
 * user's id use the right-hand layout, and all others use the left-hand one. getItemViewType picks
 * the style, and getViewTypeCount declares two styles so recycled rows come back with a holder of
 * the matching class. getView then inflates or reuses the row, and a display method fills name,
 * time and emoji-aware text from the ChatBean at that position. The current user is given at
 * construction and can be swapped through setmUserInfo; it must be non-null whenever rows are
 * drawn.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.entity.UserInfo;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;
import java.util.Map;

public class ChatAdapter extends ListAdapter{
	
	final int TYPE_1=0;
	final int TYPE_2=1;
	
	private String last_time="";

	public void resetLast_time() {
		last_time="";
	}
	
	
	private UserInfo mUserInfo;
	
	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}
	
	private Map<String, ExpressionBean> map;

	public ChatAdapter(Context context, List<?> tList,UserInfo mUserInfo) {
		super(context, tList);
		this.mUserInfo=mUserInfo;
		map=EmojiResUtils.initMmojiResBeanMap2();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The type is read first because it decides both which layout to inflate and which holder
		// class the recycled view's tag is cast to.
		int type=getItemViewType(position);
		
		ViewHolder1 viewHolder1=null;
		ViewHolder2 viewHolder2=null;
		
		View view=convertView;
		
		// A fresh row is inflated and its views are looked up once, then kept in the tag so later
		// reuse skips findViewById.
		if(convertView==null){
			if (type==TYPE_1) { 
				
				viewHolder1=new ViewHolder1();
				view=InflaterUtils.inflater(context, R.layout.live_chat_list_right_item);
				
				initView1(view, viewHolder1);
				view.setTag(viewHolder1);
				
			}else if (type==TYPE_2) {
				
				viewHolder2=new ViewHolder2();
				view=InflaterUtils.inflater(context, R.layout.live_chat_list_left_item);
				
				initView2(view, viewHolder2);
				view.setTag(viewHolder2);
				
			}
			
		}else {
			if (type==TYPE_1) {
				
				viewHolder1=(ViewHolder1) convertView.getTag();
				
			}else if (type==TYPE_2) {
				
				viewHolder2=(ViewHolder2)convertView.getTag();
				
			}
		}
		
		if (type==TYPE_1) {
			
			displayData1(position, viewHolder1);
			
		}else if (type==TYPE_2) {

			displayData2(position, viewHolder2);
			
		}

		return view;
	}

	private void displayData1(int position, ViewHolder1 viewHolder1) {
		
		// Concatenating with an empty string turns whatever type the bean returns into text before
		// setText.
		viewHolder1.name.setText(""+getBean(position).getSenderName());
		viewHolder1.time.setText(""+getBean(position).getTime());
		viewHolder1.content.setLiveEmojiText(getBean(position).getText());
		
	}

	private void displayData2(int position, ViewHolder2 viewHolder2) {

		viewHolder2.name.setText(""+getBean(position).getSenderName());
		viewHolder2.time.setText(""+getBean(position).getTime());
		viewHolder2.content.setLiveEmojiText(getBean(position).getText());
		
	}
	
	/**
	 * Holds the same three views as ViewHolder2; the class of a row's tag tells which of the two
	 * layouts the row was inflated from.
	 */
	static class ViewHolder1 {
		public TextView name;
		public TextView time;
		public EmojiTextView content;
	}
	static class ViewHolder2 {
		public TextView name;
		public TextView time;
		public EmojiTextView content;
	}
	
	private void initView1(View view, ViewHolder1 viewHolder) {
		viewHolder.name =  (TextView) view.findViewById(R.id.name);
		viewHolder.time =  (TextView) view.findViewById(R.id.time);
		viewHolder.content =  (EmojiTextView) view.findViewById(R.id.content);
	}
	
	private void initView2(View view, ViewHolder2 viewHolder) {
		viewHolder.name =  (TextView) view.findViewById(R.id.name);
		viewHolder.time =  (TextView) view.findViewById(R.id.time);
		viewHolder.content =  (EmojiTextView) view.findViewById(R.id.content);
	}

	@Override
	public int getItemViewType(int position) {
		// Own messages map to type 0 (right layout) and everything else to type 1 (left layout);
		// mUserInfo is dereferenced for every row.
		if (getBean(position).getSenderId()==mUserInfo.getUserId()) {
			return TYPE_1;
		}else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return, or a row of one
		// style could be handed back for the other and the tag cast would fail.
		return 2;
	}

	private ChatBean getBean(int position) {
		return (ChatBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.live_chat_list_right_item);
	}

}
