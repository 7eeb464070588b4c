/*
 * Wraps a VitamioPlayerLayout inside the course detail screen. It forwards lifecycle, playback and
 * progress calls to the player, and it gates tap-to-play on the course's enrollment state. The
 * view only wires itself up when hosted by a CourseDetailActivity, which then supplies the detail
 * bean, cover image, directory view and study controller. Playback starts through startCoursePlay,
 * which fills one reused VedioDatasBean; the player calls back into clickPlayView and
 * nextPlayVedio through the ClickPlayViewImpl interface. The two completedRate overloads turn a
 * watched time and a length into a whole percent capped at 100.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * [播放视频View]
 *
 */
public class DetailVedioView extends RelativeLayout implements VitamioPlayerLayout.ClickPlayViewImpl {

    private CourseDetailActivity activity;
    private VitamioPlayerLayout mp4PlayView;
    private VedioDatasBean datasBean;
    /**
     * Static, so every instance shares it and it can be read without one; the constructor resets
     * it to false, and onConfigurationChanged sets it to true only for landscape.
     */
    public static boolean fullScreen;
    private DetailTitleView titleView;

    public DetailVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other host the constructor returns before inflating, so activity, mp4PlayView
        // and datasBean stay null; startCoursePlay checks activity and then does nothing.
        if (!(context instanceof CourseDetailActivity)) {
            return;
        }
        fullScreen = false;
        this.activity = (CourseDetailActivity) context;
        LayoutInflater.from(context).inflate(R.layout.course_view_detail_vedio,
                this, true);

        mp4PlayView=(VitamioPlayerLayout) findViewById(R.id.mp4PlayView);

        // One data bean is kept for the view's life; each startCoursePlay overwrites its media
        // bean and cache flag instead of making a new one.
        datasBean = new VedioDatasBean();
        // Registers this view so that the player's tap and next-video events come back to
        // clickPlayView and nextPlayVedio.
        mp4PlayView.setClickPlayViewImpl(this);
    }

    /**
     * [开始播放视频]
     *
     * @param bean
     * @param crach
     */
    public void startCoursePlay(MediaPlayBean bean, boolean crach,String playType) {
        if (null == activity) {
            return;
        }
        datasBean.setMediaPlayBean(bean);
        datasBean.setCarchLoad(crach);
        // The course cover URL from the activity's detail bean is passed to the player together
        // with the data bean.
        mp4PlayView.startViewPlay(datasBean,playType,activity.getDetailBean().getCover_url());
    }
    /**
     * [暂停视频]
     */

    public void onPause() {
         // Pause and resume reach the player only while a video is playing, so calls made before
         // any playback change nothing.
         if(mp4PlayView.isPlayVedioNow()){
             mp4PlayView.onPause();
         }
    }
    /**
     * 视图显示
     */
    public void onResume() {
         if(mp4PlayView.isPlayVedioNow()){
             mp4PlayView.onResume();
         }

    }

    /***
     * [停止视频和播放状态之间的切换]
     *
     */
    public void setStopOrPlay() {
        mp4PlayView.setStopOrPlay();
    }

    public void onDestroy() {
        mp4PlayView.onDestroy(true);
    }

    /**
     * [设置是否可点击]
     */
    public void setCanClickable() {
        // Clickability follows playback: the player is made clickable only while a video is
        // playing.
        mp4PlayView.setCanClickable(mp4PlayView.isPlayVedioNow());
    }

    public void onConfigurationChanged(int orientation) {
        fullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;
        mp4PlayView.onConfigurationChanged(orientation);
    }

    public MediaPlayBean getMediaPlayBean() {
        return mp4PlayView.getMediaPlayBean();
    }

    public int getVideoViewCurrentPosition() {
        return mp4PlayView.getVideoViewCurrentPosition();
    }

    public long getInTime() {
        return mp4PlayView.getInTime();
    }

    /**
     * [获取当前进入学习到退出时间]
     *
     */
    public long getSessionTime() {
        // Returns the same total back time that getStudyTime returns.
        return mp4PlayView.getTotalBackTime();
    }
    @Override
    public void clickPlayView() {
        // Checks run in order and stop at the first that fails. Status 0 shows the no-permission
        // hint, a client type other than "2" shows the cannot-view hint, and any status other than
        // 4 asks the user to start studying. Only status 4 with client type "2" reaches playback.
        if (activity.getDetailBean().getApply_status()==0) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
            return;
        }
        if(!activity.getDetailBean().getClient_type().equals("2")){
            ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
            return;
        }
        if (activity.getDetailBean().getApply_status()!=4) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
            return;
        }
        try {
            NewDirView dirview = activity.getNewDirView();
            // If the activity holds a play index of 0 or more and the adapter reports the last
            // position as acquired, the directory item at that index is clicked in code to resume
            // it.
            if (activity.getPlayIndexes() >= 0 && dirview.getAdapter().getLastTimeAcquire()) {
                int index = activity.getPlayIndexes();
                activity.getNewDirView().onItemClick(activity.getNewDirView().getListView(), null, index, 0);
            } else {
                // Otherwise a chapter bean is built from the directory entry at the current brief
                // position. It is stored on the directory view with its section and handed to the
                // study controller, and then the adapter is marked as clicked and redrawn.
                int index = dirview.getNow_newBrief_position();
                NewDetailBriefBean newBrief = dirview.getDirBean().get(index);
                DetailChapterBean chapter= new DetailChapterBean();
                chapter.setMy_id(newBrief.getMy_id());
                chapter.setCourse_id(newBrief.getCourse_id());
                chapter.setScorm_type(newBrief.getScorm_type());
                chapter.setName(newBrief.getName());
                DetailSectionBean section=newBrief.getDetailSectionBean();
                dirview.setChapterBean(chapter);
                dirview.setSectionBean(section);
                activity.getController().getTabPagerController().studyCourse(chapter,section);
                dirview.getAdapter().setHasClick(true);
                dirview.getAdapter().notifyDataSetChanged();
                dirview.setNewDetailBriefBean(newBrief);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
        }

    }

    public float getVideoProgress() {
        return mp4PlayView.getVideoProgress();
    }

    public float getStudyProgress() {
        return mp4PlayView.getStudyProgress();
    }

    public long getStudyTime() {
        return mp4PlayView.getTotalBackTime();
    }

    @Override
    public void nextPlayVedio() {
        // Reads the current media bean, playback position and entry time back through the
        // activity's video view and hands them to the study controller to save and move to the
        // next item.
        activity.getController().getTabPagerController().getStudyController()
                .saveCurrentToNextScorm(false, true,activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
    }
    public void resetVedioView(){
        mp4PlayView.resetVedioView(activity.getDetailBean().getCover_url());
    }


    /**阻塞视频播放了，但是可以点击过去点其它播放*/
    public void stopPlaybackAndCanCoutinue() {
        mp4PlayView.stopPlaybackAndCanCoutinue();
    }

    public void setDefaultImg() {
        mp4PlayView.setDefaultImg(activity.getDetailBean().getCover_url(),"course");
    }

    public VitamioPlayerLayout getMp4PlayView() {
        return mp4PlayView;
    }

    public void setTitleView(DetailTitleView titleView) {
        this.titleView = titleView;
        if (mp4PlayView!=null) {
            mp4PlayView.setTitleView(titleView);
        }
    }

    /**
     * [计算用户视频观看完成率(听录播视频用) 用到VedioDatasBean中的时间]
     *
     * @param m_id
     * @param access_record_id
     * @param current_time
     * @return 如果无法计算出完成率则返回-1
     */
    public int completedRate(String m_id, String access_record_id,
                             String current_time) {
        MediaPlayBean mediaPlayBean = PlaybackMediaPlayBeanUtil
                .getMediaPlayBean(m_id, access_record_id);

        // A missing bean or a recorded duration of "0" gives -1, meaning that no rate can be
        // computed.
        if (mediaPlayBean == null || "0".equals(mediaPlayBean.getVedioTime())) {
            return -1;
        }

        // An empty current time counts as zero seconds watched.
        current_time = TextUtils.isEmpty(current_time) ? "0" : current_time;

        float currentTime = Float.parseFloat(current_time);
        float duration = Float.parseFloat(mediaPlayBean.getVedioTime());

        // The current time is divided by the duration. For example, 30 of 120 seconds gives 25.
        float completed_rate = currentTime / duration * 100;
        // Watching past the end is capped: 130 of 120 seconds gives 108.3, which is stored as 100.
        completed_rate = completed_rate > 100 ? 100 : completed_rate;

        // Halves round up, so 45 of 120 seconds (37.5) returns 38.
        return Math.round(completed_rate);

    }

    /**
     * [计算用户视频观看完成率(自定义视频完成率计算)]
     *
     * @param total_length
     * @param current_time
     * @return
     */
    public int completedRate(String total_length, String current_time) {
        int rate = -1;
        // Only an empty length returns -1 here; a length of "0" with a nonzero time divides to
        // infinity, which the cap turns into 100.
        if (TextUtils.isEmpty(total_length)) {
            return rate;
        }

        current_time = TextUtils.isEmpty(current_time) ? "0" : current_time;

        float f_t = Float.parseFloat(current_time);
        // The time is scaled by 100 before dividing, so 7 of 9 gives 700 / 9 = 77.8, which rounds
        // to 78.
        f_t *= 100;
        float f_l = Float.parseFloat(total_length);
        float completed_rate = f_t / f_l;
        completed_rate = completed_rate > 100 ? 100 : completed_rate;

        rate = Math.round(completed_rate);
        return rate;
    }

}
