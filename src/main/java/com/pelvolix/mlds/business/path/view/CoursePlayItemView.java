/*
 * A popup panel beside the course video that lists the path's chapters and sections in an
 * expandable list. Tapping a section plays it, or pauses and resumes it if it is already playing.
 * The context must be a PathDetailActivity. Its video view owns the popup and the button that
 * reopens it. initEvent must run before any click: it copies the chapters, records the course id
 * here and in the TabViewPagerController, and builds the adapter. onChildClick compares the tapped
 * position and course id with the last section started. It then either toggles playback or asks
 * the controller to study the new section and closes the panel.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.adapter.DetailDirItemAdapter;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面 右侧列表盒子封装
 */
public class CoursePlayItemView extends SkinRelativeLayout implements ExpandableListView.OnChildClickListener {
	
	// 弹出视图 当前组
	private int current_groupPosition = 0;
	// 弹出视图 当前孩子
	private int current_childPosition = 0;

	private PathDetailActivity activity;
	
	private TabViewPagerController tabPagerController;
	
	private PathCourseChapterBean chapterBean;
	private PathCourseSectionBean sectionBean;
	
	private List<PathCourseChapterBean> chapterBeans = new ArrayList<PathCourseChapterBean>();
	private DetailDirItemAdapter adapter;
	/**
	 * Course id of the last section started from this panel. It stays null until the first
	 * successful start, and is cleared again when a start fails.
	 */
	private String first_course_id;
	/**
	 * Course id given to the latest initEvent call. It is compared with first_course_id to tell
	 * whether the list still belongs to the course being played.
	 */
	private String after_course_id;
	
	//listView
	private UpAndDownExpandableListView listView;
	//取消图片
	private ImageView iv_close;
	
	public CoursePlayItemView(Context context) {
		super(context, null);
		// Throws ClassCastException unless the context is a PathDetailActivity.
		activity = (PathDetailActivity)context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.path_media_play_list_view, this, true);
		initView();
	}
	
	private void initView(){
		listView = (UpAndDownExpandableListView)findViewById(R.id.ExpandlistView);
		iv_close = (ImageView)findViewById(R.id.iv_close);
	}
	
	/**
	 * 
	 * @param chapterBeans 添加list
	 * @param course_id 将course_id赋给标志位
	 */
	public void initEvent(ArrayList<PathCourseChapterBean> chapterBeans,String course_id){
		this.after_course_id = course_id;
		this.chapterBeans.clear();
		// Copies into this view's own list, so later changes to the caller's list do not reach the
		// adapter.
		this.chapterBeans.addAll(chapterBeans);
		this.tabPagerController = activity.getPathDetailController().getTabPagerController();
		this.tabPagerController.course_id = course_id;
		
		listView.setOnChildClickListener(this);
		listView.setDivider(null);
		adapter = new DetailDirItemAdapter(activity, this.chapterBeans, tabPagerController, this);
		listView.setAdapter(adapter);
		// Read before any group is expanded, while every group is collapsed, so it counts groups.
		// The loop expands each group with this fixed count, so every section is visible.
		int groupCount = listView.getCount();
		listView.setGroupIndicator(null);//箭头不显示
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
		//初始化右侧列表页面关闭事件
		iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopView();
            }
        });
	}
	
	//视频popView的关闭事件
	public void closePopView() {
		// 隐藏弹出view
		activity.getVedioView().getPopView().setVisibility(View.GONE);
		// 消失动画
		activity.getVedioView().getPopView().setAnimation(AnimationUtils.makeOutAnimation(activity, true));
		// 收起提示view显示
		activity.getVedioView().getPopViewOpen().setVisibility(View.VISIBLE);
		// 弹出动画
		activity.getVedioView().getPopViewOpen().setAnimation(AnimationUtils.makeInAnimation(activity, false));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Playback is only toggled when a video is playing, the tap hits the remembered group and
		// child, and the course is unchanged. On the first tap first_course_id is null, so
		// equalsIgnoreCase is false and the section is started even at the default position 0,0.
		if(activity.getVedioView().getMp4PlayView().isPlayVedioNow()
				&& groupPosition == current_groupPosition && childPosition == current_childPosition && after_course_id.equalsIgnoreCase(first_course_id)){
			activity.getVedioView().setStopOrPlay();
		}else{
			try {
				// Selection state changes before the bean lookup. If the lookup throws, the new
				// positions stay, the course id is cleared so the next click retries, and the toast is shown.
				first_course_id = after_course_id;
				current_groupPosition = groupPosition;
				current_childPosition = childPosition;
				chapterBean = chapterBeans.get(current_groupPosition);
				sectionBean = chapterBean.getItemlist().get(current_childPosition);

				tabPagerController.studyCourse(chapterBean, sectionBean);
				closePopView();
				// Marks in the adapter that a selection has been made, then redraws the rows.
				adapter.setHasClick(true);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				first_course_id = null;
				e.printStackTrace();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
			}
		}
		// Returns false in every branch.
		return false;
	}
	
	public int getCurrent_groupPosition() {
		return current_groupPosition;
	}

	public int getCurrent_childPosition() {
		return current_childPosition;
	}

	public void setCurrent_groupPosition(int current_groupPosition) {
		this.current_groupPosition = current_groupPosition;
	}

	public void setCurrent_childPosition(int current_childPosition) {
		this.current_childPosition = current_childPosition;
	}
	
	public List<PathCourseChapterBean> getChapterBeans() {
		return chapterBeans;
	}
	
	public DetailDirItemAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Returns a new empty bean, which is not stored, when nothing has been selected yet.
	 */
	public PathCourseChapterBean getChapterBean() {
		if(this.chapterBean == null) return new PathCourseChapterBean();
		return chapterBean;
	}

	public PathCourseSectionBean getSectionBean() {
		if(this.sectionBean == null) return new PathCourseSectionBean();
		return sectionBean;
	}

	public void setChapterBean(PathCourseChapterBean chapterBean) {
		this.chapterBean = chapterBean;
	}

	public void setSectionBean(PathCourseSectionBean sectionBean) {
		this.sectionBean = sectionBean;
	}
	
}
