/*
 * Shows question-and-answer entries from a live session, each row with a time, the asker's name,
 * the question and, when an answerer is set, the answerer's name and answer. getView reuses rows
 * through a ViewHolder kept in the view tag, taking a new row from super.getView when none is
 * recycled. displayData fills the holder from the QaBean at the position. It calls setAContent
 * only to test whether the answer part should show, and calls format to turn the question time in
 * seconds into an HH:mm:ss clock string.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.entity.UserInfo;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 问答适配器
 * */
public class DiscussAdapter extends ListAdapter{
	
	final int TYPE_1=0;
	final int TYPE_2=1;
	

	private UserInfo mUserInfo;
	
	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public DiscussAdapter(Context context, List<?> tList,UserInfo mUserInfo) {
		super(context, tList);
		this.mUserInfo=mUserInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolder viewHolder=null;
		View view=convertView;
		
		if(convertView==null){
			viewHolder = new ViewHolder();
			// The holder is filled from this view, so its layout must contain every id initView
			// looks up.
			convertView = super.getView(position, view, parent);
			initView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		displayData(position, viewHolder);
		return convertView;
	}

	private void displayData(int position, ViewHolder viewHolder) {
		
		viewHolder.time.setText(format(getBean(position).getQuestionTime()));
		
		// The owner is wrapped in parentheses and followed by a full-width colon, so an owner
		// "abc" shows as "(abc)：".
		viewHolder.q_name.setText("("+getBean(position).getQuestionOwner()+")：");
		viewHolder.q_tag.setText("Q ");
		viewHolder.q_content.setText(getBean(position).getQuestion());
		
		// The answer block is hidden only when setAContent returns an empty string. Any non-null
		// answer owner that is not empty makes it non-empty and shows the block.
		if (StringUtils.isEmpty(setAContent(getBean(position)))) {
			
			viewHolder.a_content.setVisibility(View.GONE);
			viewHolder.a_name.setVisibility(View.GONE);
			viewHolder.a_tag.setVisibility(View.GONE);
			
		}else {
			
			viewHolder.a_content.setVisibility(View.VISIBLE);
			viewHolder.a_name.setVisibility(View.VISIBLE);
			viewHolder.a_tag.setVisibility(View.VISIBLE);
			viewHolder.a_name.setText("("+getBean(position).getAnswerOwner()+")：");
			viewHolder.a_tag.setText("A ");
			viewHolder.a_content.setText(getBean(position).getAnswer());
			
		}
	}
	
	/**
	 * Maps characters by code arithmetic: 12288 becomes a plain space (32), and any char strictly
	 * between 65280 and 65375 is shifted down by 65248, so 65281 becomes 33 and 65374 becomes 126;
	 * everything else is kept. A null input throws on toCharArray.
	 */
	public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
         if (c[i] == 12288) {
          c[i] = (char) 32;
          continue;
         }if (c[i]>65280&& c[i]<65375)
            c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
  }

	/**
	 * 设置q内容
	 */
	private String setQContent(QaBean mQaBean) {
		// Builds an HTML fragment of three spaces, the owner, a superscript blue "Q", then a colon
		// and the question; the markup only renders when passed through Html.fromHtml.
		return new StringBuffer()
				.append("   "+mQaBean.getQuestionOwner())
				.append(" <sup><font size='12' color='#516fb9'>Q</font></sup> ")
				.append(":"+mQaBean.getQuestion())
				.toString();
	}

	/**
	 * 设置a内容
	 */
	private String setAContent(QaBean mQaBean) {
		StringBuffer sb=new StringBuffer("");
		// Returns the empty string when the owner is null or empty; otherwise it builds the same
		// HTML shape as setQContent, with an orange "A" and the answer.
		if (mQaBean.getAnswerOwner()!=null&&!StringUtils.isEmpty(mQaBean.getAnswerOwner())) {
			sb.append("   "+mQaBean.getAnswerOwner())
			.append(" <sup><font size='12' color='#e38e48'>A</font></sup> ")
			.append(":"+mQaBean.getAnswer());
		}
		return sb.toString();
	}
	
	/**
	 * 设置Q和A
	 * @param content
	 * @param string1
	 * @param string2
	 * */
	private void setQAView(TextView content, String string1, String string2) {

		// Only the first string is parsed as HTML and shown.
		content.setText(Html.fromHtml(string1));
		
	}

	private String format(int time) {

		// Building the value as a Long before multiplying keeps the seconds-to-milliseconds step
		// in long arithmetic, so large second counts do not overflow int. For example, 90 seconds
		// gives 90000 ms, which prints as 00:01:30 when the device zone is UTC.
		Long millis = Long.parseLong(time + "") * 1000;

		// "HH" is the 0 to 23 hour, formatted in the device's default time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		return format.format(new Date(millis));
	}
	
	static class ViewHolder {
		public TextView time;
		public TextView q_tag;
		public TextView q_name;
		public TextView q_content;
		public TextView a_tag;
		public TextView a_name;
		public TextView a_content;
	}
	
	private void initView(View view, ViewHolder viewHolder) {
		viewHolder.time =  (TextView) view.findViewById(cn.com.crc.mlearning.R.id.time);
		
		viewHolder.q_name =  (TextView) view.findViewById(R.id.q_name);
		viewHolder.q_tag =  (TextView) view.findViewById(R.id.q_tag);
		viewHolder.q_content =  (TextView) view.findViewById(R.id.q_content);
		viewHolder.a_name =  (TextView) view.findViewById(R.id.a_name);
		viewHolder.a_tag =  (TextView) view.findViewById(R.id.a_tag);
		viewHolder.a_content =  (TextView) view.findViewById(R.id.a_content);
	}

	private QaBean getBean(int position) {
		return (QaBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,R.layout.live_discuss_list_item);
	}

}
