/*
 * Fills the course detail directory tab with an expandable list of chapters and sections, and
 * handles taps the same way as the play-time list. initEvent runs once, guarded by isLoadData. It
 * adds a prompt overlay and makes list scrolling show or hide the activity's bottom tab and exam
 * views. It then builds the first list from the Singleton category bean with no request.
 * updateView reloads through the tab controller's SCORM directory request, and dirHandler parses
 * the reply. requestSuccess stamps each chapter with the course id, builds the adapter and expands
 * every chapter, or shows the empty prompt.
 */
package com.pelvolix.mlds.business.course.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.adapter.DetailDirAdapter;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情-目录
 *
 */
public class DetailDirView extends BaseTabView implements ExpandableListView.OnChildClickListener{
	
	private CourseDetailActivity activity;					//课程详情页
	private TabViewPagerController tabPagerController;		//tab页控制器
	private BasePromptView promptView;						//等待视图
	
	private UpAndDownExpandableListView listView;			//tab页主体课程目录
	private DetailDirAdapter adapter;						//tab页主体adapter
	
	private ScormCategoryBean scromCategory;					//课程对象
	private List<DetailChapterBean> chapterBeans;  			//课程章节对象
	private DetailChapterBean chapterBean;					//点击章节对象
	private DetailSectionBean sectionBean;        			//点击子类对象
	 
	private int current_groupPosition=0;					//点击课程在父视图的位置
	private int current_childPosition=0;					//点击课程在子视图的位置

	public DetailDirView() {}
	
	@Override
	public void initEvent() {
		if(!isLoadData){
			isLoadData = true;
			activity = (CourseDetailActivity)mContext;
			tabPagerController = activity.getController().getTabPagerController();
			// 添加具体提示视图
			promptView = new BasePromptView(mContext,this);		
			((RelativeLayout)baseView).addView(promptView.getPromptView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			//tab视图的listview
			listView = (UpAndDownExpandableListView) baseView.findViewById(R.id.ExpandlistView);
			listView.setOnChildClickListener(this);		
			listView.setDivider(null);
			// Scrolling up hides the bottom tab and exam views, and scrolling down shows them
			// again.
			listView.setUPandDownScrollListener(new UpAndDownExpandableListView.UPandDownScrollListener() {
				@Override
				public void upScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {		//向上隐藏
					activity.getTabBottomView().setVisibility(View.GONE);
					activity.getExamView().setVisibility(View.GONE);
				}
				
				@Override
				public void downScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {		//向下显示
					activity.getTabBottomView().setVisibility(View.VISIBLE);
					activity.getExamView().setVisibility(View.VISIBLE);
				}
			});
			
			if(!PhoneUtils.isNetworkOk(mContext)){
				promptView.displayNetworkError();
			}else{
				// The first load reuses the category bean already held by the Singleton. The
				// network check only decides whether the list is built or the network error is
				// shown.
				scromCategory = Singleton.getInstance().getCategoryBean();	
				requestSuccess();
			}
		}
	}
	
	@Override
	public void updateView() {
		// If the first setup never ran, updateView does it instead; otherwise it fetches a fresh
		// directory for the current course id.
		if(!isLoadData){
			initEvent();
		}else{
			tabPagerController.requestScormDir(activity.getDetailBean().getCourse_id(), dirHandler);
		}
	}
	
	 /** 请求成功*/
	 private Handler dirHandler = new Handler(new Handler.Callback(){
			public boolean handleMessage(Message msg) {
				switch(msg.what){
	            case 1:	
	            	// Loading shows the prompt on a white background over the list.
	            	promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
					promptView.displayLoad();
	                break;
				case 3://请求成功
					String json = (String) msg.obj;
					if(StringUtils.isEmpty(json)){
						promptView.displayEmpty();
					}else{
						// The parsed category replaces the previous one, so the list is rebuilt
						// from the fresh data.
						scromCategory = tabPagerController.parseScormDir(json);
						requestSuccess();
					}
				    break;
				// Codes 4 and 7 both show the service error.
				case 4:
					promptView.displayServiceError();
					break;
				case 7:
					promptView.displayServiceError();
					break;
				 }
				return true;
		}
	});
		
	/**
	 * 接收请求的章节数据
	 */				  
	private void requestSuccess() {
		// A null or empty chapter list becomes an empty ArrayList, so the loop below and the check
		// after it never see null.
		chapterBeans = scromCategory.getList();
	    if (ListUtils.isEmpty(chapterBeans)) {
	      chapterBeans = new ArrayList<DetailChapterBean>();
	    }

	    for (DetailChapterBean chapterBean : chapterBeans) {	   
	      // Every chapter receives the category's my_id as its course id before it reaches the
	      // adapter.
	      chapterBean.setCourse_id(scromCategory.getMy_id());
	    }

	    if (!ListUtils.isEmpty(chapterBeans)) {
	    	
		    if (ListUtils.isEmpty(chapterBeans)) {
		        promptView.displayEmpty();
		        return;
	        }
		    
			// A new adapter is built on each load, so the old click state held by the previous
			// adapter is dropped.
			adapter = new DetailDirAdapter(mContext, chapterBeans, tabPagerController,this);
			listView.setAdapter(adapter);
			// The count is taken right after setAdapter, while all groups are collapsed, so it
			// equals the chapter count.
			int count = listView.getCount();
			listView.setGroupIndicator(null);
			 for (int j = 0; j < count; j++) {
		          listView.expandGroup(j);			//设置listView展开，使一级目录下子项list显示出来
		     }
			 // The overlay is hidden only once the list has rows; the empty path below leaves it
			 // showing the empty state.
			 promptView.getPromptView().setVisibility(View.GONE);
	    }else {
	       promptView.displayEmpty();
	    }
	}
	
	//点击目录后的动作	
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		
		// Same gating as the play list: status 0 means no permission, anything but 4 means not
		// joined, and only 4 plays or switches sections.
		if(activity.getDetailBean().getApply_status() == 0){
			//没有学习权限
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
		}else if(activity.getDetailBean().getApply_status() != 4){
			//没有参训
			ToastUtils.show(activity,activity.preStr(R.string.course_detail_tab_dir_click_study));
		}else if (activity.getVedioView().getMp4PlayView().isPlayVedioNow() && groupPosition == current_groupPosition && childPosition == current_childPosition) {
			//点击正在进行的课程播放音视频
			activity.getVedioView().setStopOrPlay();			//单击停止或者播放
		}else{
			//发送学习时间并切换课程
			try {
				// The positions are stored for the next tap's play/pause comparison, and the beans
				// are kept for the getters.
				current_groupPosition = groupPosition;
				current_childPosition = childPosition;
				chapterBean = chapterBeans.get(groupPosition);
				sectionBean = chapterBean.getItemlist().get(childPosition);
				
				tabPagerController.studyCourse(chapterBean,sectionBean);
				
				adapter.setHasClick(true);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
			}
		}
		
		// Returning false leaves the click unconsumed for the list view.
		return false;
	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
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

	public List<DetailChapterBean> getChapterBeans() {
		return chapterBeans;
	}

	public DetailDirAdapter getAdapter() {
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

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_dir;
	}
	
}
