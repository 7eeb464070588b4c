/*
 * Gathers the course detail screen's requests and the parsing of their responses. Most methods
 * send one request through RequestTask and leave the reply to the caller's Handler. The parse
 * methods read one field from a JSON reply and fall back to a fixed default when parsing fails.
 * abandonSuccess runs the cleanup after leaving a course and closes the screen, and
 * calStudyProgress turns the study state of downloaded sections into a percentage.
 */
package com.pelvolix.mlds.business.course.controller;

import android.content.Intent;
import android.os.Handler;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryOfflineBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabBottomController implements SimpleActivity.SimpleControllerImpl, OfflineController.OfflineControllerImpl {
    private CourseDetailActivity activity;

    public TabBottomController(CourseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取课程详情的目录数据
     *
     * @param course_id 课程ID
     * @param handler   接收到消息
     */
    public void requestScormDir(String course_id, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(course_id), handler);
    }

    /**
     * Any parse exception yields null, so callers must check the result before using it.
     */
    public ScormCategoryOfflineBean parseScormOfflineDir(String msg) {
        try {
            return JsonUtils.parseToObjectBean(msg, ScormCategoryOfflineBean.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 请求课程学习
     *
     * @param course_id 课程id
     * @param handler   消息接受者
     */
    public void requestStudy(String course_id, Handler handler) {
        // The static type field is sent as a string.
        RequestTask.task(RequestTask.getUrl("course/apply"),
                RequestParams.getCourseStudy(course_id, CourseDetailActivity.type + ""), handler);
    }

    /**
     * Falls back to an empty string when the reply is not JSON or has no register_id.
     */
    public String parseRegister_id(String msg) {
        try {
            return new JSONObject(msg).getString("register_id");
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Falls back to 0, so a failed parse looks the same as a real status of 0.
     */
    public int parseApplyStatus(String msg) {
        try {
            return new JSONObject(msg).getInt("apply_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Falls back to "0" on any parse error.
     */
    public String parseCan_abandon(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            return json.getString("can_abandon");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Falls back to "3" on any parse error.
     */
    public String parseExamStatus(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            return json.getString("exam_status");
        } catch (Exception e) {
            e.printStackTrace();
            return "3";
        }
    }

    /**
     * 请求发表评论
     *
     * @param course_id
     * @param content
     * @param handler
     */
    public void requestSendDis(String course_id, String content, Handler handler) {
        RequestTask
                .task(RequestTask.getUrl("course/comment/publish"), RequestParams.getCourseCommendPublish(course_id, content), handler);
    }

    /**
     * 请求发表评分
     *
     * @param course_id
     * @param score
     * @param note
     * @param handler
     */
    public void requestSendScore(String course_id, int score, String note, Handler handler) {
        RequestTask
                .task(RequestTask.getUrl("course/score"), RequestParams.getCourseScore(course_id, score, note), handler);
    }

    /**
     * 请求编辑笔记
     *
     * @param course_id
     * @param content
     * @param handler
     */
    public void requestSendNote(String course_id, String content, Handler handler) {
        RequestTask
                .task(RequestTask.getUrl("course/note/addNote"), RequestParams.getCourseNoteAddNote(course_id, content), handler);
    }

    /**
     * 请求收藏和取消收藏接口
     *
     * @param course_id
     * @param my_id     下一步的变化
     * @param handler
     */
    public void requestFavourite(String course_id, String my_id, Handler handler) {
        RequestTask
                .task(RequestTask.getUrl("course/favourite"), RequestParams.getCourseFavourite(course_id, my_id), handler);
    }

    /**
     * 请求放弃学习接口
     *
     * @param course_id
     * @param handler
     */
    public void requestAbandonStudy(String course_id, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/abandonStudy"),
                RequestParams.getCourseAbandonStudy(course_id), handler);
    }

    //退学成功后的下一步操作
    public void abandonSuccess() {
        // All three cleanup steps share one try block, so a failure stops the steps that follow
        // it. The refresh flag and finishing the screen, below the catch, still run.
        try {
            //1.移除该课程的播放记录
            PlaybackMediaPlayBeanUtil.removeMediaPlay(activity.getCourseId());
            //2.把正在下载的课程删除
            offlineController = new OfflineController(activity, this);
            List<OfflineCourseInfoBean> offlineCourseBeanList = new ArrayList<OfflineCourseInfoBean>();
            offlineCourseBeanList.addAll(offlineController.getCourseInfoBean());
            for (OfflineCourseInfoBean bean : offlineCourseBeanList) {
                // Matches against the category bean held by Singleton rather than the activity's
                // course id, and flags only the first match; deleteCourse then receives the whole
                // list.
                if (bean.getCourse_id().equals(Singleton.getInstance().getCategoryBean().getMy_id())) {
                    bean.setSelectDelete(true);
                    break;
                }
            }
            offlineController.deleteCourse(offlineCourseBeanList);
            //3.发送刷新广播
            Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
            intent.putExtra("course_id", activity.getDetailBean().getCourse_id());
            intent.putExtra("delete_choose", "delete_choose");
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyCourseBFragment.isRefresh = true;
        ActivityUtils.finishActivity(activity);
    }

    /**
     * Falls back to 0 when result is missing or is not an int.
     */
    public int parseResultParams(String msg) {
        try {
            return new JSONObject(msg).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int parseStatusParams(String msg) {
        try {
            return new JSONObject(msg).getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to an empty string when msg is missing.
     */
    public String parseMsgParams(String msg) {
        try {
            return new JSONObject(msg).getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void requestStudyOnlineProgress(MediaPlayBean mediaBean, String lessonLocation,
                                           String sessionTime, String lessonStatus, Handler handler, String suspendData) {
        // The defaults are used only if reading Build throws. For example, model X1 on release 13
        // gives the description X1的手机13.
        String brand = "SM";
        String releaseVersion = "4.3";
        //设备描述：机型加系统版本号
        String model = "";
        try {
            brand = android.os.Build.MODEL;
            releaseVersion = android.os.Build.VERSION.RELEASE;//android版本
        } catch (Exception e) {
            e.printStackTrace();
        }
        model += brand + "的手机";
        model += releaseVersion;
        // The activity's play message bean must be non-null here, because its history id is read
        // for the request. The platform is always sent as "Android".
        RequestTask.task(RequestTask.getUrl("course/scorm/savePalyInfo"), RequestParams
                        .getScormSavePalyInfo(mediaBean.getCourse_id(), mediaBean.getScorm_id(),
                                mediaBean.getItem_id(), lessonStatus, lessonLocation,
                                sessionTime, "Android",
                                model, suspendData,
                        activity.getCoursePlayMsgBean().getHistoryId())
                , handler);
    }

    public CoursePlayMsgBean parseCoursePlayBean(String msg) {
        try {
            return JsonUtils.parseToObjectBean(msg, CoursePlayMsgBean.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Counts every section whose down_state isn't "nodownload", and among those, the ones marked
     * "studyed". For example, 3 studied of 7 counted gives 300 / 7 = 42 by integer division.
     */
    public int calStudyProgress(List<OfflineCourseChapterBean> chapterBeans) {
        //已下载小节总数
        int chapterCount = 0;
        //完成数
        int chapterComCount = 0;
        if (chapterBeans != null && chapterBeans.size() > 0) {
            for (OfflineCourseChapterBean chapterBean : chapterBeans) {
                //循环遍历小节列表
                List<OfflineCourseSectionBean> sectionItems = chapterBean.getItemlist();
                for (OfflineCourseSectionBean item : sectionItems) {
                    //只要状态不是“没有下载”
                    if (!item.getDown_state().equals("nodownload")) {
                        chapterCount++;
                        if (item.getIsStudy().equals("studyed")) {
                            chapterComCount++;
                        }
                    }
                }
            }
        }
        int total_progress = 0;
        try {
            // With no counted sections this divides by zero; the ArithmeticException is caught and
            // 0 is returned.
            total_progress = chapterComCount * 100 / chapterCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total_progress;
    }

    private OfflineController offlineController;

    @Override
    public void deleteDownload(String course_id, String chapter_id,
                               String course_item_id) {
    }

    //再次进入播放页面直接点击“播放”按钮时走的逻辑
    public void continuStudyCourse(String course_id, String scorm_id, String item_id, Handler handler) {
        //课程学习
        Map<String, Object> map = RequestParams.get_Course_Scorm_GetPlayInfo(course_id,
                scorm_id, item_id, "");
        //版本号
        map.put("version", "v1");
        // The play-info params carry an empty fourth argument plus version v1.
        RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"),
                map, handler);
    }

    public CourseDetailActivity getActivity() {
        return activity;
    }
}
