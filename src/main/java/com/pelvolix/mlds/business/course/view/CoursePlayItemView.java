/*
 * Shows the chapter and section list while a video course plays, and turns taps on a section into
 * play/pause or a switch of the studied section. The constructor inflates the layout into this
 * view and finds the list. initEvent must be called later to load the chapters from the Singleton
 * category bean, attach a DetailDirItemAdapter and expand every chapter. onChildClick records the
 * tapped group and child positions and the matching beans. Getters and setters expose that state
 * so other code can read it or move the current position.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.adapter.DetailDirItemAdapter;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * Description:视频课程播放时的章节列表
 */

public class CoursePlayItemView extends SkinRelativeLayout implements ExpandableListView.OnChildClickListener{

	private CourseDetailActivity activity;					
    private UpAndDownExpandableListView listView;	
	private DetailDirItemAdapter adapter;			
	private TabViewPagerController tabPagerController;
	private ScormCategoryBean scromCategory;					
	private List<DetailChapterBean> chapterBeans;  	
	private DetailChapterBean chapterBean;					
	private DetailSectionBean sectionBean;  			    
	private int current_groupPosition=0;					
	private int current_childPosition=0;					 
	
	public CoursePlayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be inflated with a CourseDetailActivity as its
		// context; any other context throws ClassCastException here.
		activity = (CourseDetailActivity)context;			
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.media_play_list_view, this, true);
	    initView();   
	}
	
	private void initView() {
		listView = (UpAndDownExpandableListView) findViewById(R.id.ExpandlistView);		
	}

	/**
	 * Precondition: the Singleton must already hold a category bean and the activity's controller
	 * must exist. The constructor only finds the list, so nothing is shown until this runs.
	 */
	public void initEvent() {
		scromCategory = Singleton.getInstance().getCategoryBean();
		chapterBeans = scromCategory.getList();
		
		tabPagerController = activity.getController().getTabPagerController();
         
		listView.setOnChildClickListener(this);		
		listView.setDivider(null);
		adapter = new DetailDirItemAdapter(activity, chapterBeans, tabPagerController,this);
		listView.setAdapter(adapter);
		// The count is read right after setAdapter, before any group is expanded, so each row is a
		// chapter and the loop expands each chapter once.
		int count = listView.getCount();
		listView.setGroupIndicator(null);
		for (int j = 0; j < count; j++) {
			listView.expandGroup(j);
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		
		// apply_status 0 shows the no-permission hint and any other value except 4 shows the
		// join-training hint. Only status 4 reaches playback: for example, status 2 stops at the
		// second branch.
		if(activity.getDetailBean().getApply_status() == 0){
			//没有学习权限
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
		}else if(activity.getDetailBean().getApply_status() != 4){
			//没有参训
			ToastUtils.show(activity,activity.preStr(R.string.course_detail_tab_dir_click_study));
		}else if (activity.getVedioView().getMp4PlayView().isPlayVedioNow() && groupPosition == current_groupPosition && childPosition == current_childPosition) {
			//点击正在进行的课程播放音视频
			activity.getVedioView().setStopOrPlay();				//单击停止或者播放
		}else{
			//发送学习时间并切换课程
			try {
				// The remembered positions drive the play/pause check above, so tapping the same
				// section again while video plays toggles it instead of restarting study.
				current_groupPosition = groupPosition;
				current_childPosition = childPosition;
				chapterBean = chapterBeans.get(groupPosition);
				sectionBean = chapterBean.getItemlist().get(childPosition);
				
				tabPagerController.studyCourse(chapterBean,sectionBean);
				
				// The click flag is set before notifyDataSetChanged so the redraw already sees it.
				adapter.setHasClick(true);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
			}
		}
		
		// Returning false reports the click as not consumed, even when it was handled.
		return false;
	}

	//获取当前课程在父视图的位置
	public int getCurrent_groupPosition() {
		return current_groupPosition;
	}

	public int getCurrent_childPosition() {
		return current_childPosition;
	}
	
	//设置当前课程在父视图的位置
	public void setCurrent_groupPosition(int current_groupPosition) {
		// Setting the positions moves the section that onChildClick treats as the current one for
		// its play/pause check.
		this.current_groupPosition = current_groupPosition;
	}

	public void setCurrent_childPosition(int current_childPosition) {
		this.current_childPosition = current_childPosition;
	}

	public List<DetailChapterBean> getChapterBeans() {
		return chapterBeans;
	}

	public DetailDirItemAdapter getAdapter() {
		return adapter;
	}

	public DetailChapterBean getChapterBean() {
		return chapterBean;
	}

	public DetailSectionBean getSectionBean() {
		return sectionBean;
	}
	
	public void setChapterBean(DetailChapterBean chapterBean) {
		this.chapterBean = chapterBean;
	}

	public void setSectionBean(DetailSectionBean sectionBean) {
		this.sectionBean = sectionBean;
	}
	
}
