/*
 * Shows the user's shake-draw history as list rows, picking an icon, a background and a click
 * action from each item's type. Each row is built in getView from a ShakeHistoryBean taken from
 * the inherited list. Type "1" opens the rule screen, type "2" asks the course controller for a
 * course directory, and type "3" opens KCool. The controller and request handler are injected
 * through setters by the hosting activity, and only type "2" clicks use them.
 */
package com.pelvolix.mlds.business.shake.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.shake.bean.ShakeActivityRuleBean;
import com.pelvolix.mlds.business.shake.bean.ShakeHistoryBean;
import com.pelvolix.mlds.business.shake.view.ShakeRuleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.KCoolUtils;

import java.util.List;

/**
 * 
 * 
 * 功能描述:摇一摇记录adapter
 */
public class ShakeHistoryAdapter extends ListAdapter{
	/**
	 * Kept for inflating rows and for starting activities from the click handlers.
	 */
	private Context context;
	/**
	 * Handed to controller.requestScormDir, so the reply arrives at whatever callback this handler
	 * was built with.
	 */
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Starts as null, so setController and setRequestHandle must run before any type "2" row is
	 * clicked.
	 */
	private CourseListController controller ;

	public ShakeHistoryAdapter(Context context,List<ShakeHistoryBean> list) {
		super(context,list);
		this.context=context;
		
	}

	/**
	 * Replaces the inherited list reference without refreshing, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(List list){
		this.list=list;
	}
	  /**
	   * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
	   */
	  class ViewHolder {

			public ImageView history_img;
			public ImageView ivGo ;
			private TextView tvTitle;
			private TextView tvPubdate;
			private LinearLayout ll_bg;
		 
	 }
	 
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view ;
		// Rows are inflated only when no recycled view is offered, and the new holder is stored
		// with setTag for later reuse.
		if (convertView==null) {
			holder = new ViewHolder();
			view =  LayoutInflater.from(context).inflate(
					R.layout.shake_0_item, null);
			
			holder.history_img = (ImageView) view.findViewById(R.id.history_img);
			holder.ivGo= (ImageView)view.findViewById(R.id.ivGo);
			holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			holder.tvPubdate = (TextView)view.findViewById(R.id.tvPubdate);
			holder.ll_bg = (LinearLayout)view.findViewById(R.id.ll_bg);
			view.setTag(holder);
		}
		else {
			view  = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The cast requires every list item to be a ShakeHistoryBean, and getType must not return
		// null for the type checks below.
		final ShakeHistoryBean bean = (ShakeHistoryBean) list.get(position);
		holder.tvTitle.setText(bean.getName());
		holder.tvPubdate.setText("获得时间:    "+bean.getCreate_time());
		// Type "1" is an activity prize: a click sends a new rule bean holding only activity_info,
		// plus isActivity_Info = true, to ShakeRuleActivity.
		if (bean.getType().equals("1")) {
			holder.history_img.setImageResource(R.drawable.shake_history_activity_bg);
			holder.ivGo.setVisibility(View.VISIBLE);
			holder.ll_bg.setBackgroundResource(R.drawable.shake_shopping_bg);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转规则页面
					ShakeActivityRuleBean ruleBean = new ShakeActivityRuleBean();
					ruleBean.setActivity_info(bean.getActivity_info());
					Intent intent = new Intent(context,
							ShakeRuleActivity.class);
					intent.putExtra("RULE_BEAN", ruleBean);
					intent.putExtra("isActivity_Info", true);
					ActivityUtils.startActivity(context, intent);
				}
			});

		}else if (bean.getType().equals("2")) {
			holder.history_img.setImageResource(R.drawable.shake_history_weike_bg);
			holder.ivGo.setVisibility(View.VISIBLE);
			holder.ll_bg.setBackgroundResource(R.drawable.shake_course_bg);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					controller.requestScormDir(requestHandle, bean.getMy_id());
				}
			});

		}else if (bean.getType().equals("3")) {
			holder.history_img.setImageResource(R.drawable.shake_history_book_bg);
			holder.ivGo.setVisibility(View.VISIBLE);
			holder.ll_bg.setBackgroundResource(R.drawable.shake_kcool_bg);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KCoolUtils.goToKCool(context, bean.getMy_id(), bean.getMeta_id(), "1");
				}
			});

		}
		return view;
	}

	/**
	 * Returns null because this adapter builds its rows in getView.
	 */
	@Override
	public View inflate() {
		return null;
	}
	public void setRequestHandle(BaseLoadRequestHandler requestHandle) {
		this.requestHandle = requestHandle;
	}

	public void setController(CourseListController controller) {
		this.controller = controller;
	}

}
