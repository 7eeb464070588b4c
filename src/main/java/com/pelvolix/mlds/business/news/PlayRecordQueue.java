/*
 * Resends completion records for media stored as not completed that already meet the pass rules.
 * Once the server answers, each one is marked completed locally. init loads those beans into a map
 * keyed by id and calls start. start checks each bean against thresholds from the newest stored
 * UserBean and sends the ones that qualify through task. Replies reach StudyOnlineHandler, which
 * uses the message id to update the local status and remove the bean from the map under lock.
 */
package com.pelvolix.mlds.business.news;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 重启应用时补发已满足完成条件的播放记录
 */
public class PlayRecordQueue {

    private Object lock = new Object();

    /**
     * Pending beans, keyed by their id cast to int; an entry leaves the map only when a success
     * reply for that id is handled.
     */
    private HashMap<Integer,MediaPlayBean> maps = new HashMap<Integer, MediaPlayBean>();

    public void init(){
        List<MediaPlayBean> list = PlaybackMediaPlayBeanUtil.getNoCompletedMediaPlayBeans();
        Iterator<MediaPlayBean> iter = list.iterator();
        while(iter.hasNext()){
            MediaPlayBean bean = iter.next();
            maps.put((int)bean.getId(), bean);
        }
        start();
    }

    public void start(){
        Iterator<Integer> iterables = maps.keySet().iterator();
        while(iterables.hasNext()){
            int key = iterables.next();
            MediaPlayBean bean = maps.get(key);
            if("completed".equals(bean.getLesson_status())){
                continue;
            }
            //排除掉未合格项  判断条件取自用户信息, 默认 progress_length 95, total_playtime 80
            float baifenbi=0.95f;
            float progress_length = 95;//进度条百分比
            float total_playtime = 80;  //总时长百分比
            UserBean userBean = DataSupport.findLast(UserBean.class);
            // A missing user record or an unparsable value lands in the catch, which resets both
            // thresholds to the defaults even if the first parse succeeded.
            try {
                progress_length = Float.parseFloat( userBean.getProgress_length());
                baifenbi = progress_length / 100f;
                total_playtime = Float.parseFloat(userBean.getTotal_playtime());
            } catch (Exception e) {
                e.printStackTrace();
                baifenbi = 0.95f;
                total_playtime = 80;
            }
            Log.d("devtag", "progress_length=" + baifenbi + "   total_playtime="+(total_playtime/100f));
            // Two checks must pass: total watch time over video length must reach total_playtime
            // percent, then the stored position over video length must reach the progress
            // threshold. With the defaults, a 200 video watched for 170 gives 0.85, at least 0.80;
            // position 192 gives 0.96, at least 0.95, so the record is sent.
            if((Float.parseFloat(bean.getTotalTime()) / Float.parseFloat(bean.getVedioTime())) < (total_playtime / 100f)){  //合格系数
                continue;
            }else if("0".equals(bean.getSuspenddata())){  //挂起数据为0时以视频时长代替
                bean.setSuspenddata(bean.getVedioTime());
            }
            float baifb = (Float.parseFloat(bean.getSuspenddata()) / Float.parseFloat(bean.getVedioTime()));
            if(baifb < baifenbi){
                continue;
            }
            task(bean,bean.getSuspenddata(),baifb,bean.getTotalTime());
        }
    }

    /**返回信息*/
    private Handler StudyOnlineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler runs on the looper of the thread that built this object;
            // only code 3 is acted on, so a failed send leaves the bean in the map.
            switch (msg.what) {
                case 3:  //正常
                    synchronized (lock) {
                        // arg1 is read as the map key, matching the int id that task passes with
                        // the request.
                        int callBackid = msg.arg1;
                        MediaPlayBean bean = maps.get(callBackid);
                        if (bean != null) {
                            //本地更新完成状态
                            PlaybackMediaPlayBeanUtil.updateMediaPlayStatus(bean.getCourse_id(), "completed", bean.getItem_id());
                            maps.remove(callBackid);
                        }
                    }
                    break;
            }
        }
    };


    private void task(MediaPlayBean mediaPlayBean,String suspenddata,float baifb,String totalTime) {
        // The ratio is truncated, not rounded: 0.965 becomes 96.
        int progress = (int) (baifb * 100);
        // Joins progress, position, video length and watch time with commas, for example
        // 96,192,200,170.
        String netratorStatus = progress + "," + suspenddata + "," + mediaPlayBean.getVedioTime() + "," + totalTime;
        String phone_model = "";
        String system_version = "";
        try {
            phone_model = Build.MODEL;
            system_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.task(RequestTask.getUrl("course/scorm/savePalyInfo")
                , RequestParams.getScormSavePalyInfo(mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id(), "completed", suspenddata, totalTime, "Android", phone_model + "的手机" + system_version, netratorStatus, mediaPlayBean.getHistoryId())
                , StudyOnlineHandler, (int) mediaPlayBean.getId());
    }
}
