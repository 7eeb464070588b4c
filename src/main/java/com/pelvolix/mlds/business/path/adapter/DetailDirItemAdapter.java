/*
 * Binds a list of chapters, each holding section beans, to an expandable list, with chapters as
 * group rows and sections as child rows. A chapter with exactly one section is played by tapping
 * its group row. A chapter with several sections is a catalog header, and its children are the
 * playable rows. The playing position lives in dirView as a current group and child, and both row
 * builders read it to highlight that item once hasClick is set. A group tap updates dirView, asks
 * the activity's tab pager controller to start the course, then sets hasClick and refreshes the
 * list.
 */
package com.pelvolix.mlds.business.path.adapter;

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

import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.controller.PathStudyController;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.path.view.CoursePlayItemView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 学习路径视频页右侧播放列表：章（组）与节（子项）。只有一节的章由组行直接播放，
 * 多节的章作为目录头，点击其中的节播放
 */
public class DetailDirItemAdapter extends BaseExpandableListAdapter {
    /**
     * Host activity, used for dp conversion, the registration status, the video view and the study
     * controller.
     */
    private PathDetailActivity activity;
    /**
     * Chapters in display order; group positions index straight into this list, and child
     * positions into each chapter's item list.
     */
    private List<PathCourseChapterBean> scormitemList;
    private LayoutInflater inflater;
    /**
     * Stays false until a group tap succeeds, so no row is highlighted before the user has picked
     * something; it can also be set from outside through setHasClick.
     */
    private boolean hasClick;
    /**
     * Holds the current group and child positions plus the chosen chapter and section beans; these
     * decide highlighting and what a tap plays.
     */
    private CoursePlayItemView dirView;

    /**
     * The context must be a PathDetailActivity, or the cast throws ClassCastException. The
     * tabViewPagerController argument is not stored.
     */
    public DetailDirItemAdapter(Context context,
                                List<PathCourseChapterBean> scormitemlist, TabViewPagerController tabViewPagerController, CoursePlayItemView dirView) {
        this.activity = (PathDetailActivity) context;
        this.scormitemList = scormitemlist;
        this.dirView = dirView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Reads the chapter's item list directly, so positions must stay within the counts that
        // getChildrenCount reports.
        return scormitemList.get(groupPosition).getItemlist().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only unique within one chapter, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_view_detail_dir_section, null);
        }
        final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.sectionLayout);
        TextView jie = (TextView) convertView.findViewById(R.id.course_sub_dir_jie);
        TextView time = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
        TextView title = (TextView) convertView.findViewById(R.id.course_sub_dir_title);
        ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon);

        // Section count of this chapter; decides below whether this row is the only section or one
        // of several.
        final int size = scormitemList.get(groupPosition).getItemlist().size();
        PathCourseSectionBean sectionBean = (PathCourseSectionBean) getChild(groupPosition, childPosition);

        // In both branches the time view ends invisible; only the non-zero case also sets its
        // text.
        if (sectionBean.getParam_string().equals(ResourceUtils.getString(R.string.course_zero_minu))) {
            time.setVisibility(View.INVISIBLE);
        } else {
            time.setVisibility(View.INVISIBLE);
            time.setText(sectionBean.getParam_string());
        }
        title.setText(sectionBean.getScorm_item_title());
        // The section label is a template whose %s is replaced by the 1-based position, e.g.
        // childPosition 2 gives 3.
        jie.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section).replace("%s", (childPosition + 1) + ""));

        // Highlights only after a selection exists and dirView points at exactly this chapter and
        // section; recycled views are recoloured in both branches, so old colours never carry
        // over.
        if (hasClick && dirView.getCurrent_groupPosition() == groupPosition && dirView.getCurrent_childPosition() == childPosition) {
            time.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
            title.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
            jie.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
        } else {
            time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            title.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            jie.setTextColor(ResourceUtils.getColor(R.color.brief_color));
        }

        String compeleteSatus = sectionBean.getLesson_status();
        // Completed or passed sections get the played icon, and every other status gets the
        // unplayed one.
        if (compeleteSatus.equals(PathStudyController.completed) || compeleteSatus.equals(PathStudyController.passed)) {
            icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
        } else {
            icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
        }

        // With a single section the group row already plays it, so sectionLayout is squeezed to
        // zero height and the padding removed.
        if (size == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = 0;
            layout.setLayoutParams(layoutParams);
            convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
            convertView.setPadding(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(activity, 25);
            layout.setLayoutParams(layoutParams);
            // With several sections the last child closes the chapter card with the course_sub_bg
            // background and a 10dp bottom pad, e.g. size 3 and childPosition 2; the other
            // children stay white with 5dp.
            if (childPosition == size - 1) {
                convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
                convertView.setPadding(0, DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 10));
            } else {
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                convertView.setPadding(0, DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 5));
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure reading the item list, such as a null list, is logged and counted as zero
        // children, so the list does not crash.
        int childrenCount = 0;
        try {
            childrenCount = scormitemList.get(groupPosition).getItemlist().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return scormitemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return scormitemList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        // Together with getGroupType returning the position, this gives each chapter its own view
        // type, so a recycled group view is only reused for the same chapter position.
        return scormitemList.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Everything is wrapped so that a bad chapter, such as one with an empty item list, only
        // logs and returns the view as it stands.
        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
            }
            final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.sectionLayout);
            TextView zhang = (TextView) convertView.findViewById(R.id.course_group_dir_zhang);
            TextView title = (TextView) convertView.findViewById(R.id.course_group_dir_title);
            ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon);
            TextView time = (TextView) convertView.findViewById(R.id.course_sub_dir_time);

            PathCourseChapterBean chapterBean = scormitemList.get(groupPosition);
            // First section, used when the chapter has only one; get(0) needs at least one section
            // to be present.
            PathCourseSectionBean sectionBean = chapterBean.getItemlist().get(0);
            final int sectionSizes = chapterBean.getItemlist().size();

            // With several sections the row becomes a catalog header: catalog icon, no time, and
            // the card background with 8dp bottom padding.
            if (sectionSizes > 1) {
                icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
                time.setVisibility(View.GONE);
                layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
                layout.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8f));
                icon.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8f));
                convertView.setPadding(0, DisplayUtils.dip2px(activity, 8f), 0, 0);
            } else {
                String compeleteSatus = sectionBean.getLesson_status();
                if (compeleteSatus.equals(PathStudyController.completed) || compeleteSatus.equals(PathStudyController.passed)) {
                    icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
                } else {
                    icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
                }
                if (sectionBean.getParam_string().equals(ResourceUtils.getString(R.string.course_zero_minu))) {
                    time.setVisibility(View.INVISIBLE);
                } else {
                    time.setVisibility(View.INVISIBLE);
                    time.setText(sectionBean.getParam_string());
                }

                // Same highlight rule as for child rows, with child 0 standing for the chapter's
                // only section.
                if (hasClick && dirView.getCurrent_groupPosition() == groupPosition && dirView.getCurrent_childPosition() == 0) {
                    time.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
                    zhang.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
                    title.setTextColor(ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt));
                } else {
                    time.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                    zhang.setTextColor(ResourceUtils.getColor(R.color.title_color));
                    title.setTextColor(ResourceUtils.getColor(R.color.title_color));
                }

                layout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                layout.setPadding(0, 0, 0, 0);
                icon.setPadding(0, 0, 0, 0);
                convertView.setPadding(0, DisplayUtils.dip2px(activity, 8f), 0, 0);
            }
            try {
                title.setText(chapterBean.getName());
                // The chapter label replaces %s with the 1-based group index, e.g. group 0 reads
                // as 1.
                zhang.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter).replace("%s", (groupPosition + 1) + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is set on every bind so it captures this row's groupPosition and
            // sectionSizes; taps on multi-section headers do nothing here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionSizes == 1) {
                        // 未报名的路径只提示，不播放
                        if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
                            ToastUtils.show(activity, activity.preStr(R.string.path_detail_head_study_noregister));
                            return;
                        }
                        // Tapping the section that is already playing toggles pause or play
                        // instead of restarting it.
                        if (activity.getVedioView().getMp4PlayView().isPlayVedioNow() && groupPosition == dirView.getCurrent_groupPosition() && dirView.getCurrent_childPosition() == 0) {
                            activity.getVedioView().setStopOrPlay();
                        } else {
                            try {
                                // dirView must be updated before studyCourse, because studyCourse
                                // receives the chapter and section read back from it.
                                dirView.setCurrent_groupPosition(groupPosition);
                                dirView.setCurrent_childPosition(0);
                                dirView.setChapterBean(dirView.getChapterBeans().get(groupPosition));
                                dirView.setSectionBean(dirView.getChapterBean().getItemlist().get(0));
                                activity.getPathDetailController().getTabPagerController().studyCourse(dirView.getChapterBean(), dirView.getSectionBean());

                                // Turns highlighting on and redraws so the new current row shows
                                // in the highlight colour; any exception on this path is logged
                                // and shown as a chapter error toast.
                                dirView.getAdapter().setHasClick(true);
                                dirView.getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no chapters.
        return false;
    }

    /**
     * Lets the owner turn highlighting on or off; notifyDataSetChanged is needed afterwards for
     * the change to show.
     */
    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }
}
