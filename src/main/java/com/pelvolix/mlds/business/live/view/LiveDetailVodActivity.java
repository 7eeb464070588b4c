/*
 * Plays back a recorded session through the SDK's VodSite and VODPlayer, with a video pane, a
 * document pane and three tabs (description, teacher, chapters). onCreate asks
 * vodSite.getVodObject for a vod id. onVodObject passes the id back through mHandler, which starts
 * the player, and onInit then fills the chapter list and sets the seek bar range. Player callbacks
 * that change the screen post a numbered Message to mHandler, while onVodErr uses runOnUiThread.
 * Pause state is kept in VIEDOPAUSEPALY, drag state in isTouch, and orientation in horizontal,
 * which playerManage uses to lay out the three RelativeLayouts.
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.com.crc.mlearning.R;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.pelvolix.mlds.business.live.bean.ChapterInfo;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.ChaptersTabView;
import com.pelvolix.mlds.business.live.controller.DescTabView;
import com.pelvolix.mlds.business.live.controller.PlayerManage;
import com.pelvolix.mlds.business.live.controller.TeacherTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放界面
 */
public class LiveDetailVodActivity extends FragmentActivity implements View.OnClickListener, VodSite.OnVodListener, VODPlayer.OnVodPlayListener, SeekBar.OnSeekBarChangeListener {
    /**
     * SDK 实例Vod对象
     */
    VodSite vodSite;
    /**
     * 上个界面传递的直播对象
     */
    LiveBean bean;

    private RadioGroup mRgHost;
    View baseView;
    /**
     * Created in initUI and bound to both render views in initFragemt. It starts playing only in
     * initPlayer, once a vod id arrives, and release() stops and frees it in onDestroy.
     */
    VODPlayer mGSOLPlayer;//GSVODPlayer对象
    /**
     * 课程介绍
     */
    private View descView;
    /**
     * 课程教师
     */
    private View lecturerView;
    /**
     * 分章节
     */
    private View chaptersView;

    /**
     * 拖动控制台
     */
    private SeekBar mSeekBarPlayViedo;
    /**
     * 当前的时间
     */
    private TextView mNowTimeTextview;
    /**
     * 总时间
     */
    private TextView mAllTimeTextView;

    private LiveVideoLayout viedoFragment;
    private LiveDocLayout docFragment;

    /**
     * Shared match-parent params used whenever a pane is added to bigLayout or smallLayout, in
     * both initModule and changeModule.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * 大的布局
     */
    RelativeLayout bigLayout;

    /**
     * 小的布局
     */
    RelativeLayout smallLayout;

    /**
     * 直播界面布局
     */
    RelativeLayout liveLayout;
    /**
     * Tab pages in radio-button order: index 0 is the description, 1 the teacher and 2 the
     * chapters; displaytView indexes into this list.
     */
    private List<View> selectView;
    /**
     * 暂停播放
     */
    private ImageButton stopVeidoPlay;
    private DescTabView descTabView;
    private TeacherTabView teacherTabView;
    private ChaptersTabView chaptersTabView;
    PlayerManage playerManage;
    /**
     * 点播的 id
     */
    String vodId = "";


    /**
     * Set true by onStartTrackingTouch and cleared only when a finished seek (code 6) arrives.
     * While it is true, position updates (code 3) are dropped so the thumb stays where the user
     * drags it.
     */
    private boolean isTouch = false;//是否拖拽

    /**
     * Handler() with no looper binds to the thread that constructs the activity, so SDK callbacks
     * reach the views through it. Codes: 1 init, 3 position, 5 page change, 6 seek done, 8 error,
     * 9 pause, 10 resume, 100 vod id.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 1:
                    vodInit(msg);
                    break;
                case 3:
                    if (isTouch) {
                        return;
                    }
                    // msg.obj is the Integer position in milliseconds from onPosition.
                    setSeekProgress((Integer) msg.obj);
                    break;
                case 5:
                    vodPageSize(msg);
                    break;
                case 6:
                    // When a seek finishes, position updates are turned back on and the bar jumps
                    // to the seek time; for example, 90000 shows 00:01:30.
                    isTouch = false;
                    setSeekProgress((Integer) msg.obj);
                    break;
                case 8:
                    vodError(msg);
                    break;
                case 9:
                // Both codes go to vodPause; obj is 1 from onPlayPause and 0 from onPlayResume.
                case 10:
                    vodPause(msg);
                    break;
                case 100:
                    // The id from onVodObject is stored before initPlayer runs, because initPlayer
                    // reads the field and rejects an empty one.
                    vodId = (String) msg.obj;
                    initPlayer();

            }
        }
    };
    /**
     * Holds the last pause/resume callback: 0 (the start value, also sent on resume) or 1 (sent on
     * pause). onClick uses it to choose between pause and resume, so the first tap pauses.
     */
    private int VIEDOPAUSEPALY = 0;
    /**
     * 手动旋转是否横屏
     */
    boolean horizontal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(this, R.layout.live_vod_activity_detail);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // The order of these calls matters. initData loads bean for the tabs, and initUI creates
        // mGSOLPlayer and playerManage. initFragemt needs the player, initVodSite needs
        // playerManage, and initModule needs both panes from initFragemt.
        initData();
        initUI();
        initFragemt();
        initVodSite();
        initModule();
    }

    /**
     * 初始化入口参数，即上个界面传递的参数
     */
    private void initData() {

        // Comes from the "bean" Serializable extra and is null if that extra is absent. It is
        // passed to all three tab views and to initVodParam.
        bean = (LiveBean) getIntent().getSerializableExtra("bean");

    }

    /**
     * 初始化UI
     */
    private void initUI() {

        // The player and playerManage are built first, because setOrientationView below and
        // initFragemt both use them.
        mGSOLPlayer = new VODPlayer();
        playerManage = new PlayerManage(this);
        // 切换视图
        baseView.findViewById(R.id.btn_change).setOnClickListener(this);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseView.findViewById(R.id.video_fullscreen_btn).setOnClickListener(this);
        //返回按钮
        baseView.findViewById(R.id.head_back).setOnClickListener(this);
        liveLayout = (RelativeLayout) baseView.findViewById(R.id.live);
        bigLayout = (RelativeLayout) baseView.findViewById(R.id.big);
        smallLayout = (RelativeLayout) baseView.findViewById(R.id.small);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Lays out the panes for the current value of horizontal, which is still false here.
        setOrientationView();
        initPlayView();
        initChageView();
    }


    private void initFragemt() {
        viedoFragment = new LiveVideoLayout(this);
        docFragment = new LiveDocLayout(this);
        // The player is bound to the video surface and the document view here, before initVodSite
        // can bring back an id that starts playback.
        mGSOLPlayer.setGSVideoView(viedoFragment.getmGSViedoView());
        mGSOLPlayer.setGSDocViewGx(docFragment.getmGSDocViewGx());
    }

    /**
     * 初始化主从板块
     */
    private void initModule() {
        // Fills each container only when it is empty: the document goes in the small pane and the
        // video in the big one. Any exception is printed and swallowed.
        try {
            if (smallLayout.getChildCount() == 0) {
                smallLayout.addView(docFragment, params);
            }
            if (bigLayout.getChildCount() == 0) {
                bigLayout.addView(viedoFragment, params);
            }

            bigLayout.getChildAt(0).setVisibility(View.VISIBLE);

            smallLayout.getChildAt(0).setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 视频控制部分初始化
     */
    private void initPlayView() {

        // 进度拖动
        mSeekBarPlayViedo = (SeekBar) baseView.findViewById(R.id.seekbar);
        // 播放时间和总时间
        mNowTimeTextview = (TextView) baseView.findViewById(R.id.play_time);
        mAllTimeTextView = (TextView) baseView.findViewById(R.id.total_time);
        // 暂停播放
        stopVeidoPlay = (ImageButton) baseView.findViewById(R.id.video_start_btn);
        stopVeidoPlay.setOnClickListener(this);
        // 监听进度条
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);

    }

    /**
     * 选项卡部分操作
     */
    private void initChageView() {
        descView = baseView.findViewById(R.id.view_desc);// 直播描述
        descTabView = new DescTabView(this, descView, bean);

        lecturerView = baseView.findViewById(R.id.view_lecturer);// 课程教师
        teacherTabView = new TeacherTabView(this, lecturerView, bean);

        chaptersView = baseView.findViewById(R.id.chapters_view);// 分章节
        chaptersTabView = new ChaptersTabView(this, chaptersView, bean);

        selectView = new ArrayList<View>();
        selectView.add(descView);
        selectView.add(lecturerView);
        selectView.add(chaptersView);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {// 选项卡界面切换
                    case R.id.rb1:

                        displaytView(0);
                        break;
                    case R.id.rb2:

                        displaytView(1);
                        break;
                    case R.id.rb3:

                        displaytView(2);
                        break;
                }
            }

        });
        // Clicking the group's first child checks it, which fires the listener above, so only the
        // tab at index 0 shows at start.
        mRgHost.getChildAt(0).performClick();
        //分章节listView的Item点击事件的处理，定点播放音视频
        chaptersTabView.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chaptersList directly, so the list and its adapter must stay in
                // the same order. The seek to the page's timestamp later comes back through onSeek
                // as code 6.
                ChapterInfo chapterInfo = chaptersTabView.chaptersList.get(position);
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.seekTo(chapterInfo.getPageTimeStamp());
                }
            }
        });

    }

    int showViewFlag = 0;

    /**
     * 只显示选中的选项卡内容
     *
     * @param id
     */
    private void displaytView(int id) {
        // Remembers the chosen tab index.
        showViewFlag = id;
        // An id outside 0..2 hides all three pages.
        if (!ListUtils.isEmpty(selectView)) {
            for (int i = 0; i < selectView.size(); i++) {
                if (i == id) {
                    selectView.get(i).setVisibility(View.VISIBLE);
                } else {
                    selectView.get(i).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 获取点播对象
     */
    private void initVodSite() {
        vodSite = new VodSite(this);
        vodSite.setBox(true);
        vodSite.setVodListener(this);

        // The listener is set before this request so that the reply can reach onVodObject.
        vodSite.getVodObject(playerManage.initVodParam(bean));
    }

    /**
     * 初始化点播播放器
     */
    private void initPlayer() {
        // An empty id shows a short toast and skips playback.
        if (StringUtils.isEmpty(vodId)) {
            Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mGSOLPlayer == null) {
            mGSOLPlayer = new VODPlayer();
        }
        // From here on, playback events go to this activity's OnVodPlayListener methods.
        mGSOLPlayer.play(vodId, this, "");
    }

    /**
     * 重新设置播放进度
     */
    private void setSeekProgress(int millis) {
        // millis is a position in ms, matching the max that vodInit sets from the duration. The
        // label uses whole seconds; for example, 125400 ms gives 125 s and 00:02:05.
        mSeekBarPlayViedo.setProgress(millis);
        int time = millis / 1000;
        mNowTimeTextview.setText(getTime(time));
    }

    /**
     * 暂停和播放
     *
     * @param msg
     */
    private void vodPause(Message msg) {

        // 1 (paused) shows the play icon and 0 (resumed) the off icon. Any other value leaves the
        // icon as it is but is still stored.
        if ((Integer) msg.obj == 1) {
            stopVeidoPlay.setImageResource(R.drawable.player_play);

        } else if ((Integer) msg.obj == 0) {
            stopVeidoPlay.setImageResource(R.drawable.player_off);

        }
        VIEDOPAUSEPALY = (Integer) msg.obj;
    }

    /**
     * 错误信息
     *
     * @param msg
     */
    private void vodError(Message msg) {
        // Codes 1 to 5 each show a toast for the action that failed (play, pause, resume, stop,
        // seek); any other code shows nothing.
        int errorid = (Integer) msg.obj;
        switch (errorid) {

            case 1://播放
                ToastUtils.show(this, ResourceUtils.getString(R.string.live_detail_vod_err_play_hint));
                break;
            case 2://暂停
                ToastUtils.show(this, ResourceUtils.getString(R.string.live_detail_vod_err_pause_hint));
                break;
            case 3://恢复
                ToastUtils.show(this, ResourceUtils.getString(R.string.live_detail_vod_err_resume_hint));
                break;
            case 4://停止
                ToastUtils.show(this, ResourceUtils.getString(R.string.live_detail_vod_err_stop_hint));
                break;
            case 5://定位
                ToastUtils.show(this, ResourceUtils.getString(R.string.live_detail_vod_err_seek_hint));
                break;
        }
    }

    /**
     * 动态设置当前播放页View高亮显示
     *
     * @param msg
     */
    private void vodPageSize(Message msg) {
        // The position from onPageSize must equal a chapter's timestamp exactly. The first match
        // is highlighted, and if nothing matches the selection stays as it was.
        int currentTime = (Integer) msg.obj;
        int currentSize = chaptersTabView.chaptersList.size();
        for (int i = 0; i < currentSize; i++) {
            if (chaptersTabView.chaptersList.get(i).getPageTimeStamp() == currentTime) {
                if (chaptersTabView.chaptersAdapter != null) {
                    chaptersTabView.chaptersAdapter.setSelectedPosition(i);
                }
                break;
            }
        }
    }

    /**
     * 初始化参数（获取所有章节信息）
     *
     * @param msg
     */
    private void vodInit(Message msg) {
        // Without an adapter nothing is cleared or shown, so the chapter data from this init is
        // dropped.
        if (chaptersTabView.chaptersAdapter == null) {
            return;
        }
        // The list is cleared before filling so that a repeated onInit does not duplicate the
        // chapters.
        chaptersTabView.chaptersList.clear();
        if (msg.obj != null) {
            // arg1 is the duration in ms from onInit, and the seek bar works in ms; for example,
            // 3725000 ms shows 01:02:05.
            int duration = msg.arg1;
            mSeekBarPlayViedo.setMax(duration);
            int durationSeconds = duration / 1000;
            mAllTimeTextView.setText(getTime(durationSeconds));
            // Sets the off icon, the same one vodPause uses when playback resumes.
            stopVeidoPlay.setImageResource(R.drawable.player_off);
            @SuppressWarnings("unchecked")
            List<DocInfo> docInfos = (List<DocInfo>) msg.obj;// 文档对象列表
            // Adds one ChapterInfo per page, in document order and then page order; for example,
            // two documents with 3 and 2 pages give 5 rows. A document with a null or empty page
            // list adds nothing.
            for (DocInfo doc : docInfos) {// 文档对象
                List<PageInfo> pageInfos = doc.getPages();
                if (pageInfos != null && pageInfos.size() > 0) {
                    for (PageInfo page : pageInfos) {// 文档对象页面
                        ChapterInfo info = new ChapterInfo();
                        info.setDocId(doc.getDocId());// 文档ID
                        info.setDocName(doc.getDocName());// 文档名称
                        info.setDocPageNum(doc.getPageNum());// 文档页面数量
                        info.setDocType(doc.getType());// 文档类型
                        info.setPageTimeStamp(page.getTimeStamp());// 页面时间戳
                        info.setPageTitle(page.getTitle());// 页面标题
                        chaptersTabView.chaptersList.add(info);
                    }
                }
            }
        }
        // Runs even when obj is null, which leaves an empty chapter list on screen.
        chaptersTabView.chaptersAdapter.notifyDataSetChanged();
    }

    /**
     * 时间格式 时:分:秒
     *
     * @param seconds 秒数
     * @return String
     */
    private String getTime(int seconds) {
        // Hours are not capped: 3725 gives 01:02:05, and 360000 gives 100:00:00.
        StringBuilder f = new StringBuilder();
        f.append(String.format("%02d", seconds / 3600));
        f.append(":" + String.format("%02d", seconds % 3600 / 60));
        f.append(":" + String.format("%02d", seconds % 60));
        return f.toString();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();

        }

    }

    /**
     * 释放资源
     */
    private void release() {

        // Stops the player before releasing it; both calls are skipped when the player is null.
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release(); // 回收资源
        }

    }

    @Override
    public void onAudioLevel(int level) {
    }

    @Override
    public void onCaching(boolean isCaching) {
    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean more) {
    }

    @Override
    public void onError(int errorId) {
        // Only the error code goes in obj, and vodError handles it on the handler's thread.
        mHandler.obtainMessage(8, errorId).sendToTarget();
    }

    @Override
    public void onInit(int docCount, boolean restart, int duration, List<DocInfo> docInfos) {
        // 初始化点播数据信息
        mHandler.obtainMessage(1, duration, 0, docInfos).sendToTarget();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean more) {
    }

    @Override
    public void onVodDetail(VodObject vod) {
    }

    /**
     * The vod id arrives here and reaches initPlayer through code 100.
     */
    @Override
    public void onVodObject(String playID) {
        // 获取点播ID
        mHandler.obtainMessage(100, playID).sendToTarget();
    }

    /**
     * position is later matched against chapter timestamps in vodPageSize.
     */
    @Override
    public void onPageSize(int position, int width, int height) {
        // 按第一个参数匹配章节时间戳
        mHandler.obtainMessage(5, position).sendToTarget();

    }

    @Override
    public void onPlayPause() {

        // 1 marks the paused state for vodPause and onClick.
        mHandler.obtainMessage(9, 1).sendToTarget();
    }

    @Override
    public void onPlayResume() {

        mHandler.obtainMessage(10, 0).sendToTarget();
    }

    @Override
    public void onPlayStop() {

        mHandler.obtainMessage(2, 0).sendToTarget();
    }

    @Override
    public void onPosition(int time) {// 当前播放进度 毫秒
        // While the user is dragging, the handler drops these updates.
        mHandler.obtainMessage(3, time).sendToTarget();
    }

    @Override
    public void onSeek(int seekTime) { // 定位完成，更新进度
        mHandler.obtainMessage(6, seekTime).sendToTarget();
    }

    @Override
    public void onVideoSize(int w, int h, int devOri) {
        mHandler.obtainMessage(4, 0).sendToTarget();

    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks position updates until onSeek reports that the seek has finished.
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 停止拖动
        if (mGSOLPlayer != null) {
            // Seeks to the bar's progress, which is in ms because the max was set from the
            // duration in ms.
            mGSOLPlayer.seekTo(seekBar.getProgress());
        }

    }

    @Override
    public void onVodErr(final int vodErrId) {
        // The SDK callback's UI work is posted with runOnUiThread rather than through mHandler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String hint = getErrMsg(vodErrId);
                // An empty hint, which getErrMsg returns for any code it does not list, means no
                // toast is shown.
                if (!"".equals(hint)) {
                    Toast.makeText(LiveDetailVodActivity.this, hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 根据错误代码提示相应的错误信息
     *
     * @param vodErrId
     * @return
     */
    private String getErrMsg(int vodErrId) {
        // Starts empty so that an unlisted code returns "", which onVodErr uses to skip the toast.
        String hint = "";
        switch (vodErrId) {
            case 17:
                hint = ResourceUtils.getString(R.string.live_detail_err_login_hint);
                break;
            case 18:
                hint = ResourceUtils.getString(R.string.live_detail_err_unsupport_mobile_hint);
                break;
            case 16:
                hint = ResourceUtils.getString(R.string.live_detail_err_void_pwd_err_hint);
                break;
            case 15:
                hint = ResourceUtils.getString(R.string.live_detail_err_void_num_unexit_hint);
                break;
            case 14:
                hint = ResourceUtils.getString(R.string.live_detail_err_void_inti_faiL_hint);
                break;
            case -107:
                hint = ResourceUtils.getString(R.string.live_detail_err_param_hint);
                break;
            case -106:
                hint = ResourceUtils.getString(R.string.live_detail_err_service2_hint);
                break;
            case -105:
                hint = ResourceUtils.getString(R.string.live_detail_err_data_timeout_hint);
                break;
            case -104:
                hint = ResourceUtils.getString(R.string.common_network_wrong);
                break;
            case -103:
                hint = ResourceUtils.getString(R.string.live_detail_err_site_unused_hint);
                break;
            case -100:
                hint = ResourceUtils.getString(R.string.live_detail_err_domain_hint);
                break;
            case -101:
                hint = ResourceUtils.getString(R.string.live_detail_err_timeout_hint);
                break;
        }
        return hint;
    }

    @Override
    protected void onDestroy() {

        // The player is released before vodSite, and then the framework teardown runs.
        release();
        vodSite.release();
        super.onDestroy();
    }

    /**
     * Swaps the first child of bigLayout and smallLayout, so each tap moves the video and the
     * document between the large and small panes. Both views are removed before being re-added
     * because a View can have only one parent. Any exception is printed and swallowed.
     */
    @SuppressWarnings("deprecation")
    /**
     * 切换主从板块
     */
    private void changeModule() {
        try {
            View liveVideo = bigLayout.getChildAt(0);
            View liveDoc = smallLayout.getChildAt(0);
            bigLayout.removeViewAt(0);
            smallLayout.removeViewAt(0);
            smallLayout.addView(liveVideo, params);
            bigLayout.addView(liveDoc, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                // In landscape the back control calls playerManage.setRequestedOrientation instead
                // of offering to leave.
                if (horizontal) {//横屏时先切回竖屏

                    playerManage.setRequestedOrientation();
                } else {
                    dialogLeave();
                }
                break;
            case R.id.btn_change:
                changeModule();
                break;
            case R.id.video_start_btn:
                // Chooses pause or resume from the last player callback, not from the button's
                // icon.
                if (VIEDOPAUSEPALY == 0) {
                    mGSOLPlayer.pause();
                } else if (VIEDOPAUSEPALY == 1) {
                    mGSOLPlayer.resume();
                }
                break;
            case R.id.video_fullscreen_btn:

                playerManage.setRequestedOrientation();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows the same rule as the head_back control.
            if (horizontal) {//横屏时先切回竖屏

                playerManage.setRequestedOrientation();
            } else {
                dialogLeave();
            }
        }
        return false;
    }

    /**
     * 离开 直播间 时候的提示
     */
    private void dialogLeave() {
        // pw is captured by both click listeners below. The right button dismisses it and finishes
        // the activity, while the left one only dismisses it.
        CenterPopupWindow pw = new CenterPopupWindow(this, true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        pw.getContent().setText(ResourceUtils.getString(R.string.exit_live));

        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                ActivityUtils.finishActivity(LiveDetailVodActivity.this);
            }
        });

        pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            // horizontal decides both what back does and how setOrientationView lays out the
            // panes. The tab bar is hidden in landscape and shown in portrait.
            horizontal = true;
            videoFullScreen();

        } else {//竖屏
            horizontal = false;
            videoNormalScreen();

        }
    }

    /**
     * 加载全屏横屏
     */
    private void videoFullScreen() {
        mRgHost.setVisibility(View.GONE);
        setOrientationView();

    }

    /**
     * 加载竖屏
     */
    private void videoNormalScreen() {
        mRgHost.setVisibility(View.VISIBLE);
        setOrientationView();
    }

    /**
     * 根据横竖屏调整布局
     */
    public void setOrientationView() {
        // Passes the three layouts and the current horizontal flag. It is called from initUI at
        // start and from both screen-mode methods.
        playerManage.setOrientationView(liveLayout, bigLayout, smallLayout, horizontal);
    }

}
