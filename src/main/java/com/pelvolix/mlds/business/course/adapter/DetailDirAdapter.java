/*
 * Builds the rows of an expandable course directory from a list of DetailChapterBean, each holding
 * a list of DetailSectionBean. Group rows show a chapter; when a chapter has exactly one section,
 * the group row itself stands in for that section (play icon, study on click) and its child row is
 * shrunk to zero height. The current selection is kept in the shared DetailDirView as group and
 * child positions. Rows use the highlight colour only after setHasClick(true). A click writes the
 * new selection to dirView, starts study and then notifies the adapter returned by
 * dirView.getAdapter() to redraw.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailDirView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 课程目录
 */
public class DetailDirAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Cast from the constructor's context; used for dp conversion and toasts, and to reach the
	 * detail bean, video view and controller on click.
	 */
	private CourseDetailActivity activity;
	/**
	 * False until a single-section chapter is clicked to study; while false, every row uses the
	 * unselected colours whatever positions dirView holds.
	 */
	private boolean hasClick;
	/**
	 * Chapters in display order: the group position indexes this list, and the child position
	 * indexes each chapter's item list.
	 */
	private List<DetailChapterBean> scormitemList;
	/**
	 * Holds the current group and child selection, which is read for highlighting and written on
	 * click.
	 */
	private DetailDirView dirView;

	public DetailDirAdapter(Context context, List<DetailChapterBean> scormitemList, TabViewPagerController controller,
			DetailDirView dirView) {
		// The context must be a CourseDetailActivity, otherwise this cast throws
		// ClassCastException.
		this.activity = ((CourseDetailActivity) context);
		this.scormitemList = scormitemList;
		this.dirView = dirView;
		inflater = LayoutInflater.from(context);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return scormitemList.get(groupPosition).getItemlist().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds one section. The label replaces %s with childPosition + 1, so child 0 reads as section
	 * 1, and the icon and colours depend on lesson status and the current selection.
	 */
	@SuppressLint("InflateParams")
	public View getChildView(int groupPosition, int childPosiyion, boolean isLastChild, View myView,
                             ViewGroup parent) {
		if (myView == null) {
			myView = inflater.inflate(R.layout.course_view_detail_dir_section, null);
		}

		RelativeLayout sectionLayout = (RelativeLayout) myView.findViewById(R.id.sectionLayout);
		TextView section_jie = (TextView) myView.findViewById(R.id.course_sub_dir_jie);
		TextView section_time = (TextView) myView.findViewById(R.id.course_sub_dir_time);
		TextView section_ziTxt = (TextView) myView.findViewById(R.id.course_sub_dir_title);
		ImageView icon = (ImageView) myView.findViewById(R.id.image_icon);

		DetailChapterBean bean = scormitemList.get(groupPosition);
		// The number of sections in this chapter decides the row shape further down.
		int itemSize = bean.getItemlist().size();
		
		DetailSectionBean section = (DetailSectionBean) getChild(groupPosition,
				childPosiyion);
		if (section.getParam_string().equals(ResourceUtils.getString(R.string.course_zero_minu))) {
			section_time.setVisibility(View.INVISIBLE);
		} else {
			section_time.setVisibility(View.INVISIBLE);
			section_time.setText(section.getParam_string());
		}
		section_ziTxt.setText(section.getTitle());
		section_jie.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section)
				.replace("%s", String.valueOf(childPosiyion + 1)));
		
		
		// Highlighting needs both positions to match dirView; for example, with group 2 child 1
		// selected, only that row is highlighted.
		if (hasClick) {
			if (dirView.getCurrent_groupPosition() == groupPosition && dirView.getCurrent_childPosition() == childPosiyion) {
				section_time.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
				section_ziTxt.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
				section_jie.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
			}else{
				section_time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				section_ziTxt.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				section_jie.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			}
		}else{
			section_time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			section_ziTxt.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			section_jie.setTextColor(ResourceUtils.getColor(R.color.brief_color));
		}
		
		
		// Both completed and passed count as finished and get the pressed play icon; any other
		// status gets the normal one.
		if (section.getLesson_status().equals(CourseStudyController.completed)
				|| section.getLesson_status().equals(CourseStudyController.passed)) {
			icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
		} else {
			icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
		}
		

		// With one section the group row already represents it, so the child's inner layout gets
		// zero height and the row gets no padding.
		if (itemSize == 1) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sectionLayout.getLayoutParams();
			lp.height = 0;
			sectionLayout.setLayoutParams(lp);
			myView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
			myView.setPadding(0, 0, 0, 0);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sectionLayout.getLayoutParams();
			// Multi-section rows get a 25 dp inner height. The last child gets the course_sub_bg
			// drawable and 10 dp bottom padding to close the chapter block; the others get white
			// with 5 dp.
			lp.height = DisplayUtils.dip2px(activity,25);
			sectionLayout.setLayoutParams(lp);
			if (childPosiyion == itemSize - 1) {
				myView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
				myView.setPadding(0, DisplayUtils.dip2px(activity,5), 0, DisplayUtils.dip2px(activity,10));
			} else {
				myView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
				myView.setPadding(0, DisplayUtils.dip2px(activity,5), 0, DisplayUtils.dip2px(activity,5));
			}
		}

		return myView;
	}

	public int getChildrenCount(int groupPosition) {
		// Any exception, such as a null item list, is logged and counted as no children.
		try {
			return scormitemList.get(groupPosition).getItemlist().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * One view type per group, matching getGroupType returning the position, so a recycled group
	 * view is only handed back for the same chapter.
	 */
	@Override
	public int getGroupTypeCount() {
		return scormitemList.size();
	}

	public Object getGroup(int groupPosition) {
		return scormitemList.get(groupPosition);
	}

	public int getGroupCount() {
		return scormitemList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	public View getGroupView(final int groupPosition, boolean isExpanded, View myView, ViewGroup parent) {
		// The whole bind is wrapped, so a failure is logged and the view is returned as far as it
		// was filled.
		try {
			if (myView == null) {
				myView = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
			}

			RelativeLayout groutLayout = (RelativeLayout) myView.findViewById(R.id.sectionLayout);
			TextView course_zhang = (TextView) myView.findViewById(R.id.course_group_dir_zhang);
			TextView course_zhangTxt = (TextView) myView.findViewById(R.id.course_group_dir_title);
			ImageView icon = (ImageView) myView.findViewById(R.id.image_icon);
			TextView section_time = (TextView) myView.findViewById(R.id.course_sub_dir_time);

			DetailChapterBean bean = scormitemList.get(groupPosition);
			// The first section is read unconditionally, so a chapter with an empty item list
			// throws here and ends in the outer catch.
			DetailSectionBean section = bean.getItemlist().get(0);
			final int sectionSizes = bean.getItemlist().size();
			// A chapter with several sections shows the catalog icon, hides the time and uses the
			// block background; its sections appear as child rows.
			if (sectionSizes > 1) {
				icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
				section_time.setVisibility(View.GONE);
				
				groutLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
				groutLayout.setPadding(0, 0, 0, DisplayUtils.dip2px(activity,8));
				icon.setPadding(0, 0, 0, DisplayUtils.dip2px(activity,8));
				myView.setPadding(0, DisplayUtils.dip2px(activity,8), 0, 0);
				
			} else {
				// A lone section is shown on the group row with the same finished/unfinished icon
				// rule as child rows.
				if (section.getLesson_status().equals(CourseStudyController.completed)
						|| section.getLesson_status().equals(CourseStudyController.passed) ) {
					icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
				} else {
					icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
				}

				if (section.getParam_string().equals(ResourceUtils.getString(R.string.course_zero_minu))) {
					section_time.setVisibility(View.INVISIBLE);
				} else {
					section_time.setVisibility(View.INVISIBLE);
					section_time.setText(section.getParam_string());
				}
				
				if (hasClick) {
					// The group row stands for child 0, so it is highlighted when the selection is
					// this group with child 0.
					if (dirView.getCurrent_groupPosition() == groupPosition && dirView.getCurrent_childPosition() == 0) {
						section_time.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
						course_zhang.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
						course_zhangTxt.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
					}else{
						section_time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
						course_zhang.setTextColor(ResourceUtils.getColor(R.color.title_color));
						course_zhangTxt.setTextColor(ResourceUtils.getColor(R.color.title_color));
					}
				}else{
					section_time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
					course_zhang.setTextColor(ResourceUtils.getColor(R.color.title_color));
					course_zhangTxt.setTextColor(ResourceUtils.getColor(R.color.title_color));
				}
				
				
				groutLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
				groutLayout.setPadding(0, 0, 0, 0);
				icon.setPadding(0, 0, 0, 0);
				myView.setPadding(0, DisplayUtils.dip2px(activity,8), 0, 0);
			}
			try {
				course_zhangTxt.setText(bean.getName());
				course_zhang.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter)
						.replace("%s", String.valueOf(groupPosition+1)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The listener captures sectionSizes; for chapters with more than one section the
			// click does nothing here.
			myView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sectionSizes == 1) {
						// apply_status 0 shows the noauthor hint, 4 allows study, and any other
						// value shows the click_study hint.
						if (activity.getDetailBean().getApply_status() == 0) {
							ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
						} else if(activity.getDetailBean().getApply_status() == 4){
							// Clicking the section that is already playing toggles stop/play
							// instead of restarting it.
							if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
								if (groupPosition == dirView.getCurrent_groupPosition() && dirView.getCurrent_childPosition() == 0) {
									activity.getVedioView().setStopOrPlay();
									return;
								}
							}
							try {
								// The selection is written to dirView before studyCourse, which
								// then receives the chapter and section read back from dirView.
								dirView.setCurrent_groupPosition(groupPosition);
								dirView.setCurrent_childPosition(0);
								dirView.setChapterBean(dirView.getChapterBeans().get(groupPosition));
								dirView.setSectionBean(dirView.getChapterBean().getItemlist().get(0));
								activity.getController().getTabPagerController().studyCourse(dirView.getChapterBean(),dirView.getSectionBean());
								
								// Turning on hasClick and notifying makes the rows repaint with
								// the new selection highlighted.
								dirView.getAdapter().setHasClick(true);
								dirView.getAdapter().notifyDataSetChanged();
							} catch (Exception e) {
								// Any failure while selecting or starting study shows the chapter
								// error toast.
								e.printStackTrace();
								ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
							}
							
						}else{
							ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return myView;
	}

	/**
	 * Ids are plain positions, so they do not stay stable across data changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}

	/**
	 * Reports non-empty even when there are no chapters.
	 */
	public boolean isEmpty() {
		return false;
	}

}
