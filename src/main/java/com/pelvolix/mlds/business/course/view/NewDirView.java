/*
 * Builds a flat course directory from the shared category bean held by Singleton, with one
 * NewDetailBriefBean row for every section of every chapter, and shows it in a horizontal list. A
 * selection can come from a tap, from the popup list or from updateIndex. Each selection saves the
 * chapter and section pair in preferences under the course id and builds chapterBean and
 * sectionBean. A user selection also either completes the playing video or calls studyCourse. The
 * byUser flag tells user selections from programmatic ones, and clickPosition and isClickSwitch
 * track user clicks until cleanClickPosition or resetClickPosition runs. updatePlayState marks
 * which row is playing and redraws the list.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.adapter.NewDetailDirAdapter;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.newhome.dialogs.CourseDirListPopWindow;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.listview.MesureHoriListView;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @内容摘要:课程目录View
 */
public class NewDirView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * The hosting context must be a CourseDetailActivity; the constructor casts it and reads
     * detail data, the video view and controllers from it.
     */
    private CourseDetailActivity activity;

    private TextView tv_dir;
    private TextView tv_dir_num;

    private MesureHoriListView modelViews;

    private NewDetailDirAdapter newDetailDirAdapter;
    //标记注册情况
    private boolean isRegister = false;

    private DetailChapterBean chapterBean;

    private DetailSectionBean sectionBean;

    private ScormCategoryBean scromCategory;

    private List<DetailChapterBean> chapterBeans;

    /**
     * Preference key prefixes; the course id is appended, so each course keeps its own saved
     * chapter and section.
     */
    private static final String CURRENT_GROUPPOSITION = "CURRENT_GROUP";
    private static final String CURRENT_CHILDPOSITION = "CURRENT_CHILD";

    private int current_groupPosition = 0; // 全局保存用户当前学习章安节

    /**
     * Section index inside the chapter given by current_groupPosition; the two are always read and
     * written as a pair.
     */
    private int current_childPosition = 0;

    //转换后的最新目录
    private List<NewDetailBriefBean> dirBean = new ArrayList<NewDetailBriefBean>();

    /**
     * Row chosen by the latest onItemClick that passed the permission checks.
     */
    public NewDetailBriefBean newDetailBriefBean;

    /**
     * Index into dirBean of that row, which is the value cleanClickPosition copies into
     * clickPosition.
     */
    public int now_newBrief_position = 0;

    /**
     * True means the next onItemClick is treated as a user tap. It is set to false just before a
     * programmatic selection and set back to true after a reload.
     */
    private boolean byUser = true;

    /**
     * -1 means no user click has been recorded since the last reset; otherwise it holds the
     * dirBean index of the first user click.
     */
    private int clickPosition = -1;

    /**
     * Set by every user selection that passes the checks; only cleanClickPosition clears it.
     */
    private boolean isClickSwitch = false;

    private TabViewPagerController tabPagerController;

    private ImageView newCourseImg;

    public NewDirView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_dir, this, true);

        // A host that is not a CourseDetailActivity makes this cast throw ClassCastException.
        activity = (CourseDetailActivity) context;

        tv_dir = (TextView) findViewById(R.id.tv_dir);
        tv_dir_num = (TextView) findViewById(R.id.tv_dir_num);

        modelViews = (MesureHoriListView) findViewById(R.id.modelViews);
        newCourseImg = (ImageView) findViewById(R.id.new_course_img);
        tabPagerController = activity.getController().getTabPagerController();

        // Runs last because it uses the views and tabPagerController looked up above.
        initData();
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        //获取新的目录数据
        scromCategory = Singleton.getInstance().getCategoryBean();

        // A null category and an empty chapter list both end with an empty list, so the loops
        // below run zero times and the counter shows (0).
        if (scromCategory != null) {
            chapterBeans = scromCategory.getList();
            if (!ListUtils.isEmpty(chapterBeans))
                for (DetailChapterBean bean : chapterBeans) {
                    // Copies the category id onto each chapter, and the rows built below take
                    // their course id from it.
                    bean.setCourse_id(scromCategory.getMy_id());
                }
            else {
                chapterBeans = new ArrayList<>();
            }
        } else {
            chapterBeans = new ArrayList<>();
        }

        // Counts chapters, not rows: two chapters with five sections each still hide the expand
        // icon that opens the popup.
        if (chapterBeans.size() >= 3) {
            newCourseImg.setVisibility(VISIBLE);
        } else {
            newCourseImg.setVisibility(GONE);
        }

        // Example: chapters with 2 and 3 sections give 5 rows, and row 3 gets chapter_positon 1
        // and seletion_item 1.
        for (int i = 0; i < chapterBeans.size(); i++) {
            DetailChapterBean chapter = chapterBeans.get(i);

            // 每个小节对应一条目录
            for (int j = 0; j < chapter.getItemlist().size(); j++) {
                NewDetailBriefBean bean = new NewDetailBriefBean();
                bean.setName(chapter.getName());
                bean.setCourse_id(chapter.getCourse_id());
                bean.setMy_id(chapter.getMy_id());
                bean.setScorm_type(chapter.getScorm_type());
                bean.setChapter_positon(i);

                DetailSectionBean section = chapter.getItemlist().get(j);
                // Writes the section's index inside its chapter onto the section object itself;
                // updateIndex and onItemClick read it back to find the pair.
                section.setSeletion_item(j);
                bean.setItemType(section.getItem_type());
                bean.setLesson_status(section.lessonStatus());
                bean.setDetailSectionBean(section);
                bean.setLaunch(section.getLaunch());
                dirBean.add(bean);
            }

        }
        tv_dir_num.setText("(" + dirBean.size() + ")");
        // A single row hides the whole view, and updatePlayState also ignores that case; zero rows
        // keep the view shown.
        if (dirBean.size() == 1) {
            setVisibility(View.GONE);
        }
        newDetailDirAdapter = new NewDetailDirAdapter(activity, dirBean);
        modelViews.setAdapter(newDetailDirAdapter);
        modelViews.setOnItemClickListener(this);

        newCourseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirListPopWindow();
            }
        });
    }

    //更新目录(获取上次学习位置)
    public void updateIndex() {
        // A course with nothing saved gets 0 and 0, the first section of the first chapter.
        current_groupPosition = PreferencesUtils.getInt(CURRENT_GROUPPOSITION + activity.getDetailBean().getCourse_id(), 0);
        current_childPosition = PreferencesUtils.getInt(CURRENT_CHILDPOSITION + activity.getDetailBean().getCourse_id(), 0);
        // The saved chapter and section indexes are mapped to their directory position below; when
        // no entry matches, position 0 is used.
        int position = 0;
        for (int i = 0; i < dirBean.size(); i++) {
            NewDetailBriefBean bean = dirBean.get(i);
            if (bean.getChapter_positon() == current_groupPosition
                    && bean.getDetailSectionBean().getSeletion_item() == current_childPosition) {
                position = i;
                break;
            }
        }
        final int dirPosition = position;
        // byUser false marks this as a programmatic selection. It skips the permission toasts, the
        // first-click record and the study request. Only the reload path sets byUser back to true.
        post(new Runnable() {
            @Override
            public void run() {
                byUser = false;
                onItemClick(modelViews, null, dirPosition, 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Apply status 0 and any status other than 4 each show a hint toast and stop, but only for
        // user taps; a programmatic selection skips both checks.
        if (activity.getDetailBean().getApply_status() == 0 && byUser) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
        } else if (activity.getDetailBean().getApply_status() != 4 && byUser) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
        } else {
            if (ListUtils.isEmpty(dirBean)) {
                return;
            }
            // Only user selections raise the switch flag, so the restore in updateIndex leaves it
            // as it was.
            if (byUser)
                isClickSwitch = true;

            now_newBrief_position = position;

            // Only the first user click since the last reset is recorded; later clicks leave
            // clickPosition unchanged.
            if (clickPosition == -1 && byUser) {
                clickPosition = now_newBrief_position;
            }

            newDetailBriefBean = dirBean.get(position);

            int groupPosition = newDetailBriefBean.getChapter_positon();

            // Traced with the example rows above: row 3 gives groupPosition 1 and childPosition 1.
            int childPosition = newDetailBriefBean.getDetailSectionBean().getSeletion_item();

            //目录切换界面,如果所学与正在播放相同，且正在空跑,不在重新加载界面，(点击暂停)
            if (activity.getVedioView().getMp4PlayView().isPlayVedioNow() && groupPosition == current_groupPosition && childPosition == current_childPosition) {
                activity.getVedioView().setStopOrPlay();
            } else {
                try {
                    // Updated before the preference writes, so the getters and the next comparison
                    // see the new pair even if a later step throws.
                    current_groupPosition = groupPosition;
                    current_childPosition = childPosition;

                    PreferencesUtils.putInt(CURRENT_GROUPPOSITION + activity.getDetailBean().getCourse_id(), current_groupPosition);
                    PreferencesUtils.putInt(CURRENT_CHILDPOSITION + activity.getDetailBean().getCourse_id(), current_childPosition);

                    // A new bean holding only the row's ids, scorm type and name; it is not the
                    // chapter object from chapterBeans.
                    chapterBean = new DetailChapterBean();
                    chapterBean.setMy_id(newDetailBriefBean.getMy_id());
                    chapterBean.setCourse_id(newDetailBriefBean.getCourse_id());
                    chapterBean.setScorm_type(newDetailBriefBean.getScorm_type());
                    chapterBean.setName(newDetailBriefBean.getName());

                    sectionBean = newDetailBriefBean.getDetailSectionBean();

                    //切换时需要发送学习请求
                    if (byUser) {
                        // When a video is playing, the player's completion handler is called with
                        // the switch flag set; otherwise studyCourse sends the study request
                        // directly.
                        activity.getVedioView().getMp4PlayView().setSwitch(true);
                        if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
                            activity.getVedioView().getMp4PlayView().onCompletion(null);
                        } else {
                            studyCourse();
                        }
                    }

                    // The adapter's last-time flag is cleared only when the user picks a row other
                    // than the one the activity is playing.
                    if (byUser && activity.getPlayIndexes() != now_newBrief_position) {
                        newDetailDirAdapter.setLastTimeAcquire(false);
                    }

                    byUser = true;

                    newDetailDirAdapter.setHasClick(true);

                    newDetailDirAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
                }
            }
        }
    }

    public void studyCourse() {
        // Sends the chapter and section from the last reload, which are null if no selection has
        // reached that path yet.
        tabPagerController.studyCourse(chapterBean,sectionBean);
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

    public DetailChapterBean getChapterBean() {
        return chapterBean;
    }

    public void setChapterBean(DetailChapterBean chapterBean) {
        this.chapterBean = chapterBean;
    }

    public DetailSectionBean getSectionBean() {
        return sectionBean;
    }

    public void setSectionBean(DetailSectionBean sectionBean) {
        this.sectionBean = sectionBean;
    }

    public NewDetailBriefBean getNewDetailBriefBean() {
        return newDetailBriefBean;
    }

    public void setNewDetailBriefBean(NewDetailBriefBean newDetailBriefBean) {
        this.newDetailBriefBean = newDetailBriefBean;
    }

    public int getNow_newBrief_position() {
        return now_newBrief_position;
    }

    public void setNow_newBrief_position(int now_newBrief_position) {
        this.now_newBrief_position = now_newBrief_position;
    }

    public List<DetailChapterBean> getChapterBeans() {
        return chapterBeans;
    }

    public List<NewDetailBriefBean> getDirBean() {
        return dirBean;
    }

    public NewDetailDirAdapter getAdapter() {
        return newDetailDirAdapter;
    }

    public MesureHoriListView getListView() {
        return modelViews;
    }

    //设置目录选择监听（展开目录,设置目录监听）
    private void showDirListPopWindow() {
        // The popup lists the same dirBean rows, so a position chosen there maps to the same index
        // in onItemClick and goes through the same checks.
        CourseDirListPopWindow popup = new CourseDirListPopWindow(activity, dirBean);
        popup.showPopup(activity.getWindow().getDecorView());
        popup.setListener(new CourseDirListPopWindow.DirListItemEnerListener() {
            @Override
            public void onItemClick(int position) {
                NewDirView.this.onItemClick(modelViews, null, position, 0);
            }
        });
    }

    /**
     * Does nothing for an empty item id, an empty list or a single row. Otherwise every row is
     * redrawn, and only rows whose section item id matches are set to isPlay.
     */
    public void updatePlayState(String currentItemId, boolean isPlay) {
        if (TextUtils.isEmpty(currentItemId)) {
            return;
        }
        List<NewDetailBriefBean> dirBeans = dirBean;
        if (ListUtils.isEmpty(dirBeans) || dirBeans.size() == 1) {
            return;
        }

        for (NewDetailBriefBean bean : dirBeans) {
            if (bean.getDetailSectionBean() == null) {
                bean.setPlay(false);
                continue;
            }
            if (currentItemId.equals(bean.getDetailSectionBean().getItem_id())) {
                bean.setPlay(isPlay);
                String lessonStatus = bean.getLesson_status();
                // Starting playback moves a row from "not attempted" or an empty status to
                // "incomplete"; stopping never changes the status.
                if (isPlay && ("not attempted".equals(lessonStatus) || TextUtils.isEmpty(lessonStatus))) {
                    bean.setLesson_status("incomplete");
                }
            } else {
                bean.setPlay(false);
            }
        }
        newDetailDirAdapter.notifyDataSetChanged();
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister() {
        // Uses the same checks as onItemClick. A user call under either blocked status does
        // nothing, and otherwise the flag is set only when dirBean has rows. Nothing here sets it
        // back to false.
        if (activity.getDetailBean().getApply_status() == 0 && byUser) {

        } else if (activity.getDetailBean().getApply_status() != 4 && byUser) {

        } else {
            if (ListUtils.isEmpty(dirBean)) {
                return;
            }
            isRegister = true;
        }
    }


    public int clickPosition() {
        return clickPosition;
    }

    public void cleanClickPosition() {
        // Moves the recorded click to the current selection instead of clearing it, so later user
        // clicks are not recorded until resetClickPosition sets -1.
        clickPosition = now_newBrief_position;
        isClickSwitch = false;
    }


    public void resetClickPosition() {
        clickPosition = -1;
    }


    public boolean isClickSwitch() {
        return isClickSwitch;
    }


}
