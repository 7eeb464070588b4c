/*
 * Stores and updates per-user media playback records (MediaPlayBean) in the LitePal database.
 * Every read query adds the current user's id from UserBeanUtil, so one user's rows are never
 * returned for another. Writers first find the existing row through getMediaPlayBean(course_id,
 * item_id), then either save a new bean or update chosen columns of that row by its id. The update
 * helpers do nothing when no row is found. removeMediaPlay deletes by course_id alone.
 */
package com.pelvolix.mlds.business.newhome;

import android.content.ContentValues;
import android.text.TextUtils;

import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.UserBeanUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.base.Log;

public class PlaybackMediaPlayBeanUtil {
    /**
     * Any exception in the query is caught and treated as no match, including a null user bean,
     * since getMy_id runs inside the try. With several matching rows the first is returned; with
     * none, null.
     */
    public static MediaPlayBean getMediaPlayBean(String course_id, String item_id) {
        UserBean userBean = UserBeanUtil.getUserBean();
        List<MediaPlayBean> list = null;
        try {
            list = DataSupport.where("course_id = ? and item_id = ? and user_id = ?",
                    course_id, item_id, userBean.getMy_id()).find(MediaPlayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * A null or empty URL returns null without querying. Unlike the other overload, query errors
     * are not caught here and reach the caller.
     */
    public static MediaPlayBean getMediaPlayBean(String mideaUrl) {
        if (TextUtils.isEmpty(mideaUrl)) {
            return null;
        }
        List<MediaPlayBean> list = DataSupport.where("mideaUrl = ? and user_id = ?",
                mideaUrl, UserBeanUtil.getUserBean().getMy_id()).find(MediaPlayBean.class);
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    //获取未完成的播放视频信息
    public static List<MediaPlayBean> getNoCompletedMediaPlayBeans() {
        // Returns every row of the current user whose totalTime is greater than '0'. lesson_status
        // is not part of the filter.
        return DataSupport.where("totalTime > '0' and user_id = ?", UserBeanUtil.getUserBean().getMy_id()).find(MediaPlayBean.class);
    }

    // 更新或者保存数据
    public static void saveOrUpdate(MediaPlayBean mediaPlayBean) {
        // A new bean gets the current user's id before saving, because every lookup filters on
        // user_id and would otherwise never find it.
        MediaPlayBean playBean = getMediaPlayBean(mediaPlayBean.getCourse_id(), mediaPlayBean.getItem_id());
        if (playBean == null) {
            mediaPlayBean.setUser_id(UserBeanUtil.getUserBean().getMy_id());
            mediaPlayBean.save();
        } else {
            ContentValues values = new ContentValues();
            values.put("totalTime", mediaPlayBean.getTotalTime());
            // A stored "completed" status is kept whatever the incoming bean says. Example: the
            // stored row is "completed" and the bean says "incomplete", so "completed" is written
            // back. Status cannot fall back from completed through this method.
            if ("completed".equals(playBean.getLesson_status())) {
                values.put("lesson_status", "completed");
            } else {
                values.put("lesson_status", mediaPlayBean.getLesson_status());
            }
            values.put("suspenddata", mediaPlayBean.getSuspenddata());
            values.put("vedioTime", mediaPlayBean.getVedioTime());
            DataSupport.update(MediaPlayBean.class, values, playBean.getId());
            Log.d("huangjun", "saveOrUpdate=");
        }
    }

    //更新VedioTime字段
    public static void updateVedioTime(MediaPlayBean bean, String VedioTime) {
        // Only the vedioTime column changes. Nothing happens if the course/item row doesn't exist
        // yet.
        MediaPlayBean mediaPlayBean = getMediaPlayBean(bean.getCourse_id(), bean.getItem_id());
        if (mediaPlayBean == null) {
            return;
        } else {
            ContentValues values = new ContentValues();
            values.put("vedioTime", VedioTime);
            DataSupport.update(MediaPlayBean.class, values,
                    mediaPlayBean.getId());
        }
    }

    /**
     * 更新媒体需要更新的状态
     */
    public static void updateMediaPlayStatus(String course_id, String lesson_status, String item_id) {
        MediaPlayBean mediaPlayBean = getMediaPlayBean(course_id, item_id);
        if (mediaPlayBean == null) {
            return;
        }
        // Any status other than "completed", null included, is written as "incomplete". Example:
        // "browsed" becomes "incomplete".
        if (!"completed".equals(lesson_status)) {
            lesson_status = "incomplete";
        }
        ContentValues values = new ContentValues();
        values.put("lesson_status", lesson_status);
        DataSupport.update(MediaPlayBean.class, values, mediaPlayBean.getId());
    }

    /**
     * 更新播放路径，返回true表示更新了原来的网络播放路径并重置了播放进度
     */
    public static boolean updateMediaPlayUrl(String course_id, String lesson_status, String item_id, String url) {
        MediaPlayBean mediaPlayBean = getMediaPlayBean(course_id, item_id);
        if (mediaPlayBean == null) {
            return false;
        }
        boolean isNeedUpdateCache = false;
        if (!"completed".equals(lesson_status)) {
            lesson_status = "incomplete";
        }
        ContentValues values = new ContentValues();
        values.put("lesson_status", lesson_status);
        // Progress (suspenddata) is reset to "0" and true is returned only for a non-empty
        // http/https URL that differs from the stored one. A local path, or the same URL again,
        // keeps the progress and returns false.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://")
                || url.startsWith("https://")) && !url.equals(mediaPlayBean.getMideaUrl())) {
            values.put("suspenddata", "0");
            isNeedUpdateCache = true;
        }
        // The URL is written in every case, even when it is empty or failed the check above.
        values.put("mideaUrl", url);
        DataSupport.update(MediaPlayBean.class, values, mediaPlayBean.getId());
        return isNeedUpdateCache;
    }


    //删除播放视频
    public static void removeMediaPlay(String course_id) {
        if (TextUtils.isEmpty(course_id)) return;
        // The delete has no user_id condition, so it removes the course's rows for all users.
        DataSupport.deleteAll(MediaPlayBean.class, "course_id = ?", course_id);
    }

}
