/*
 * Shows a full-screen bottom popup of exam attempts in a pull-to-refresh list. It acts as the
 * ListCallBack of its BasePullToRefreshListView, supplying the URL, the exam_id parameter, the
 * parse class and the shared list. When no list is passed in, a first request fetches
 * SimuExamHistoryBean items; a list passed in is shown without a request. Tapping a row or its
 * result controls dismisses the popup and passes that row's id to IOnItemClick. dismiss clears the
 * mask background and closes 100 ms later.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamHistoryBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamRecordPop extends BottomPopupWindow implements ListCallBack,View.OnClickListener{

	private ExamRecordAdapter adapter;
	private ImageView exam_record_close_img;
	private BasePullToRefreshListView listView;
	private String exam_id;
	private Activity activity;
	/**
	 * Shared with the adapter and, through getList, with the list view, which fills it from
	 * responses.
	 */
	protected List list;
	private View maskLayout;
	private IOnItemClick itemClick;
	
	/**
	 * Fields are set before init because init reads list, activity and exam_id.
	 */
	public ExamRecordPop(Activity activity,String exam_id,List list) {
		this(activity, R.layout.exam_record_pop_layout);
		this.activity =activity;
		this.exam_id = exam_id;
		this.list = list;
		init();
	}

	/**
	 * Used on its own, this constructor skips init, leaving maskLayout null, which the overridden
	 * dismiss dereferences.
	 */
	public ExamRecordPop(Context context, int resource) {
		super(context, resource, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

	}

	private void init() {
		//解决弹出框，点空白区域不消失问题
		setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置背景布局
		
		exam_record_close_img = ((ImageView)getContentView().findViewById(
				R.id.exam_record_close_img));
		maskLayout = getContentView().findViewById(R.id.mask_layout);
		boolean isNeedLoad = false;
		// A null list marks that data must come from the server; a given list is displayed without
		// a first request.
		if(list == null){
			isNeedLoad = true;
			list = new ArrayList();
		}
		adapter = new ExamRecordAdapter(activity, list);
		// The popup itself is the callback, and Mode.BOTH allows pulling from both the top and the
		// bottom.
		listView = new BasePullToRefreshListView(activity, this,
				PullToRefreshBase.Mode.BOTH);
		listView.getListView().setBackgroundColor(0xffffffff);
		listView.setAdapter(adapter);
		listView.getPromptView().displayLoad();
		if(isNeedLoad){
			listView.fristLoadRequest(false);
		}
		initEvents();
	}

	private void initEvents() {
		exam_record_close_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask
				.getUrl("exam/simulate/examHistoryList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds exam_id to the map the list view passes in and returns that same map.
		params.put("exam_id", exam_id);
		return params;
	}

	@Override
	public Class<?> parseClass() {
		// Server responses are parsed only into SimuExamHistoryBean; CourseExamHistoryBean rows
		// appear only in a list given to the constructor.
		return SimuExamHistoryBean.class;
	}

	@Override
	public void startParseJson(String jsonData) {
		
	}

	@Override
	public void endParseJson(String jsonData) {
		
	}


	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List loadLocalCache() {
		// Returning null means no local cache is offered to the list view.
		return null;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		return getContentView();
	}
	
	class ExamRecordAdapter extends ListAdapter {

		public ExamRecordAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public View inflate() {
			return LayoutInflater.from(activity).inflate(
					R.layout.exam_record_item_layout, null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflate();
				holder.mTitle_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
				holder.mTitle = (TextView) convertView.findViewById(R.id.title);
				holder.mLine = convertView.findViewById(R.id.line);
				holder.mTime = (TextView) convertView.findViewById(R.id.time);
				holder.mSubject_num = (TextView) convertView.findViewById(R.id.subject_num);
				holder.mSubject_score = (TextView) convertView.findViewById(R.id.subject_score);
				holder.mGo_see_result = (TextView) convertView.findViewById(R.id.go_see_result);
				holder.mGo_see_img = (ImageView) convertView.findViewById(R.id.go_see_img);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			
			// Stays empty when the item is neither bean type, so a tap then reports an empty id.
			String id = "";
			Object item = getItem(position);
			if(item instanceof SimuExamHistoryBean){
				SimuExamHistoryBean bean = (SimuExamHistoryBean)getItem(position);
				holder.mTime.setText(bean.getAnswer_time());
				holder.mSubject_num.setText(bean.getCorrect_num()+"道");
				int score = (int)bean.getScore();
				// Whole scores drop the decimal part: 85.0 shows "85分", while 85.5 shows "85.5分".
				if(bean.getScore()-score==0){
					holder.mSubject_score.setText((int)bean.getScore()+"分");
				}else{
					holder.mSubject_score.setText(bean.getScore()+"分");
				}
				
				id = bean.getMy_id();
			}else if(item instanceof CourseExamHistoryBean){
				CourseExamHistoryBean bean = (CourseExamHistoryBean)getItem(position);
				holder.mTime.setText(bean.getAnswer_time());
				holder.mSubject_num.setText(bean.getQuestion_num());
				int score = (int)bean.getScore();
				if(bean.getScore()-score==0){
					holder.mSubject_score.setText((int)bean.getScore()+"分");
				}else{
					holder.mSubject_score.setText(bean.getScore()+"分");
				}
				id = bean.getResult_id();
			}
			// The id travels in the view tag, which onClick reads back.
			holder.mGo_see_result.setTag(id);
			holder.mGo_see_img.setTag(id);
			holder.mGo_see_result.setOnClickListener(ExamRecordPop.this);
			holder.mGo_see_img.setOnClickListener(ExamRecordPop.this);
			
			final HolderView holderView = holder;
			// A tap anywhere on the row is forwarded to the image, so it takes the same path as
			// tapping the result control.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holderView.mGo_see_img.performClick();
				}
			});
			
			// Row 0 gets the best-score title and line, and row 1 the history title without the
			// line. Other rows hide both, and each branch sets visibility explicitly because views
			// are recycled.
			if(position == 0) {//这是最佳成绩，显示正常布局
				holder.mTitle_layout.setVisibility(View.VISIBLE);
				holder.mLine.setVisibility(View.VISIBLE);
				holder.mTitle.setText("最佳成绩");
			}else if(position==1){//显示历史记录布局
				holder.mLine.setVisibility(View.GONE);
				holder.mTitle_layout.setVisibility(View.VISIBLE);
				holder.mTitle.setText("历史记录");
			}
			else{//隐藏title布局
				holder.mLine.setVisibility(View.GONE);
				holder.mTitle_layout.setVisibility(View.GONE);
			}
			return convertView;
		}

		class HolderView {
			LinearLayout mTitle_layout;
			TextView mTitle;
			View mLine;
			TextView mTime;
			TextView mSubject_num;
			TextView mSubject_score;
			TextView mGo_see_result;
			ImageView mGo_see_img;
			
		}

	}

	/**
	 * dismiss only schedules the close, so the item callback runs while the popup is still
	 * showing.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		String id = (String)v.getTag();
		if(itemClick !=null){
			itemClick.itemClick(id);
		}
	}
	
	@Override
	public void dismiss() {
		// The mask turns transparent first, and the real dismiss follows 100 ms later through the
		// mask view's queue.
		maskLayout.setBackgroundColor(0x00000000);
		maskLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ExamRecordPop.super.dismiss();
			}
		},100);
	}

	
	public void setItemClick(IOnItemClick itemClick){
		this.itemClick = itemClick;
	}
	
	/**
	 * Receives the my_id or result_id of the tapped row, or an empty string.
	 */
	public interface IOnItemClick{
		void itemClick(String id);
	}
}
