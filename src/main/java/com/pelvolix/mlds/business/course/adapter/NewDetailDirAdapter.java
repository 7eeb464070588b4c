/*
 * Draws the chapter list of a course's directory inside CourseDetailActivity; the constructor
 * casts the context to that activity. Each row gets a title, a "last watched" marker, a type
 * label, and a look and icon chosen by the chapter's lesson status. The marker shows only for the
 * chapter at the activity's play index, and only while the hasClick and lastTimeAcquire flags are
 * set and the directory view is registered. Other code sets those flags through the setters.
 * initEvent sets the type label's text before judgeStatus gives it the status-coloured background.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleViewHolder;
import com.pelvolix.mlds.common.utils.SizeUtil;

import java.util.List;

/**
 * 
* @ClassName: NewDetailDirAdapter 
* @Description: 课程详情目录页
*
 */
public class NewDetailDirAdapter extends SimpleBaseAdapter {
	/**
	 * If the adapter is built with any other context, the cast in the constructor throws.
	 */
	private CourseDetailActivity activity;
	
	/**是否点击过*/
	private boolean hasClick=false;

	/**是否是最近一次获取*/
	private boolean lastTimeAcquire=true;

	public NewDetailDirAdapter(Context context, List<?> list) {
		super(context, list);
		activity=(CourseDetailActivity) context;
	}

	@Override
	public void initEvent(Object object) {
		NewDetailBriefBean bean = (NewDetailBriefBean) object;
		
		TextView textTitle = (TextView)holder.getView(R.id.chap_title_tv);
		TextView textWatch = (TextView)holder.getView(R.id.last_watch_tv);



		textTitle.setText(bean.getName());
		int position = bean.getChapter_positon();
		// All four conditions must hold; if any one fails, the marker is hidden.
		if(hasClick&&position==activity.getPlayIndexes()&&activity.getNewDirView().isRegister()&&lastTimeAcquire){
			textWatch.setVisibility(View.VISIBLE);
		}else{
			textWatch.setVisibility(View.GONE);
		}
		seCcourseType(bean, holder);
		judgeStatus(bean, holder);
		playState(bean,holder);

	}

	/**设置课程类型
	 * SCORM视频 音频
	 * 
	 */
	private void seCcourseType(NewDetailBriefBean bean, SimpleViewHolder holder) {
		TextView textType = (TextView) View(R.id.type_tv);
		// A SCORM type of "1" wins over everything else. Next, a launch path ending in ".mp3" or
		// ".MP3" means audio. Only after that is the item type checked. If no case matches, the
		// label text is not set in this call.
		if(bean.getScorm_type().equals("1")){
			//SCORM
			textType.setText("SCORM");
		}else if(bean.getLaunch().endsWith(".mp3")||bean.getLaunch().endsWith(".MP3")){
			textType.setText("音频");
		}else{
			if("video".equals(bean.getItemType())){
				textType.setText("视频");
			}else if("asset".equals(bean.getItemType())){
				textType.setText("链接");
			}else if("file".equals(bean.getItemType())){
				textType.setText("文档");
			}else if("voice".equals(bean.getItemType())){
				textType.setText("音频");
			}
		}
	}
	
	/**
	 * 
	* @Description 判断小节学习状态
	 */
	private void judgeStatus(NewDetailBriefBean bean,
			SimpleViewHolder holder) {
		// Views are read through the adapter's holder field, not through the parameter.
		RelativeLayout layout = (RelativeLayout) this.holder.getView(R.id.main_layout);
		TextView textTitle =(TextView) this.holder.getView(R.id.chap_title_tv);
		TextView textType =(TextView) this.holder.getView(R.id.type_tv);

		/**右侧圆角的矩形*/
		GradientDrawable gdCur = new GradientDrawable();// 创建drawable
		gdCur.setShape(GradientDrawable.RECTANGLE);
		gdCur.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// setCornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
		// bottom-left. These values round only the right-hand corners, by 10dp.
		float dp = SizeUtil.dp2px(10f) ;
		float[] in={0f,0f,dp,dp,dp,dp,0f,0f};

		gdCur.setCornerRadii(in);

		/**四角圆角的矩形*/
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		float dip= SizeUtil.dp2px(6f) ;
		gd.setCornerRadius(dip);

		String mLessen_status = bean.getLesson_status();
		// A null, empty or "not attempted" status all get the grey style. A status that matches
		// none of the three cases gets no colour or stroke on either drawable, and the title
		// colour is left as it was.
		if("not attempted".equals(mLessen_status)||TextUtils.isEmpty(mLessen_status)){//未学习

			// The grey stroke matches the fill, so the border does not show as a separate line.
			gd.setStroke((int)SizeUtil.dp2px(2), Color.rgb(242,242,242));
			gd.setColor(Color.rgb(242,242,242));
			textTitle.setTextColor(Color.parseColor("#333333"));
			gdCur.setColor(Color.parseColor("#666666"));
		}else if("incomplete".equals(mLessen_status)){//未完成
			gd.setStroke((int)SizeUtil.dp2px(2), Color.parseColor("#FFA719"));
			gd.setColor(Color.rgb(255,254,254));

			textTitle.setTextColor(Color.parseColor("#FFA719"));
			gdCur.setColor(Color.parseColor("#FFA719"));

		}else if("completed".equals(mLessen_status)){//已学习
			gd.setStroke((int)SizeUtil.dp2px(2), Color.parseColor("#77D880"));
			gd.setColor(Color.rgb(242,250,241));
			textTitle.setTextColor(Color.parseColor("#77D880"));
			gdCur.setColor(Color.parseColor("#77D880"));
		}
		// Both drawables are made new for each bind, so a change to one row's background never
		// touches another row.
		layout.setBackground(gd);

		textType.setBackground(gdCur);

	}
	
	/**
	 * 
	* @Description 设置小节学习状态的图片 
	* 
	*/
	private void playState(NewDetailBriefBean bean, SimpleViewHolder holder) {
		ImageView img = (ImageView) holder.getView(R.id.state_img);
		/**设置image判断各种状态*/
		String mLessen_status = bean.getLesson_status();
		// Status grouping matches judgeStatus. For started and completed chapters, the bean's play
		// flag picks the icon. An unknown status leaves the image unchanged.
		if("not attempted".equals(mLessen_status)||TextUtils.isEmpty(mLessen_status)){//未学习
			img.setImageResource(R.drawable.chapter_not_started_not_play);
		}else if("incomplete".equals(mLessen_status)){//未完成
			if(bean.isPlay()){
				img.setImageResource(R.drawable.chapter_started_play);
			}else{
				img.setImageResource(R.drawable.chapter_started_not_play);
			}
		}else if("completed".equals(mLessen_status)){//已学习
			if(bean.isPlay()){
				img.setImageResource(R.drawable.course_play_pause_icon);
			}else{
				img.setImageResource(R.drawable.chapter_status_img);
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.item_new_dir;
	}

	/**
	 * Must be set to true before any row can show the last-watched marker.
	 */
	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}

	/**
	 * Starts as true. Setting it to false hides the last-watched marker on the next bind.
	 */
	public void setLastTimeAcquire(boolean lastTimeAcquire) {
		this.lastTimeAcquire = lastTimeAcquire;
	}

	public boolean getLastTimeAcquire() {
		return lastTimeAcquire;
	}
}
