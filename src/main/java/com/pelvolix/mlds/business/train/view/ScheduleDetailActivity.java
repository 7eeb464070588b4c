/*
 * Shows one item of a training schedule. It reads the class detail and the schedule item from the
 * launching intent and fills in the title, times, address, classroom, lecturers and course files,
 * with an enter-live button for type "11". createObject registers a download broadcast receiver,
 * binds TrainDownService and starts worker threads that load file lengths and merge locally stored
 * download records into trainFileBeanList. Those threads report back through dirHandler on the
 * main thread, which refreshes the file adapter. Network replies reach onSuccess and are routed by
 * an integer tag, and onDestroy undoes the receiver, the binding and the pending handler messages.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.pelvolix.mlds.business.person.view.HeadViewActivity;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.adapter.TrainFileAdapterNew;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.controller.TrainDownControl;
import com.pelvolix.mlds.business.train.down.LoadTrainFileLength;
import com.pelvolix.mlds.business.train.down.TrainDownService;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.ViewUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 行程详情页面
 */
public class ScheduleDetailActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

    private View baseView;
    private ImageView address;


    private LecturerAdapter adapter;
    /**
     * 讲师
     */
    private List list;
    /**
     * 课程文档
     */
    private List<TrainFileBean> trainFileBeanList;
    private ImageView lecturerUpOrDown;
    private ListView lecturerLv, lv_train_file;
    private BaseLoadRequestHandler requestHandler;
    private TrainClassDetail bean;
    private ImageView suveys_over;
    private TextView trainClassroom;
    private TextView trainClassroomTv;
    private TextView sendBtn;
    private ScheduleBean scheduleBean;
    private TextView emptyLecturerPromt;
    private TextView tv_file;
    private TrainFileAdapterNew trainFileAdapter;
    private TrainDownControl trainDownControl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras must be present: createObject and initData call methods on bean without a
        // null check, and initData does the same with scheduleBean.
        bean = (TrainClassDetail) getIntent().getSerializableExtra("serializeEntity");
        scheduleBean = (ScheduleBean) getIntent().getSerializableExtra("scheduleBean");
        /**实例化baseView**/
        baseView = InflaterUtils.inflater(this, R.layout.train_activity_schedule_detail_main);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // The order matters: createObject creates list and trainFileBeanList, initData fills list,
        // and setAdapter hands both lists to their adapters. dirHandler messages from the worker
        // threads are handled on the main thread only after onCreate returns, so trainFileAdapter
        // is set by then.
        createObject();
        initWidget();
        setListener();
        initData();
        setAdapter();
    }

    private void initWidget() {
        address = (ImageView) baseView.findViewById(R.id.iv_address);
        suveys_over = (ImageView) baseView.findViewById(R.id.suveys_over);
        lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
        lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
        emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);

        lv_train_file = (ListView) baseView.findViewById(R.id.lv_train_file);
        trainClassroom = (TextView) baseView.findViewById(R.id.iv_classroom);
        trainClassroomTv = (TextView) baseView.findViewById(R.id.classroom_tv);

        tv_file = (TextView) baseView.findViewById(R.id.tv_file);

        // Both views start hidden; initData shows sendBtn only for type "11".
        suveys_over.setVisibility(View.GONE);
        sendBtn = (TextView) baseView.findViewById(R.id.btn_sgin);
        sendBtn.setVisibility(View.GONE);
    }

    private void createObject() {
        requestHandler = new BaseLoadRequestHandler(this, this);
        list = new ArrayList();
        // The receiver itself drops broadcasts whose train_id differs from this class.
        registerReceiver(downloadReceiver,new IntentFilter("com.pelvolix.mlds.business.cach.TrainDownService.stopDownload"));
        // The binding completes asynchronously, and myBinder stays null until onServiceConnected
        // runs. nextDownload and stopDownload depend on it being set.
        bindService(new Intent(this,
                TrainDownService.class), connection,
                Context.BIND_AUTO_CREATE);
        trainDownControl = new TrainDownControl(this);


        trainFileBeanList = new ArrayList();
        // Without a schedule item the file list stays empty and both worker threads iterate over
        // nothing.
        if (scheduleBean!=null) {
            trainFileBeanList.addAll(scheduleBean.getFile_list());
        }

        // The length loader shares trainFileBeanList and dirHandler with this activity. When the
        // handler receives what 69911, refreshData runs again.
        new Thread(new LoadTrainFileLength(bean.getMy_id(), trainFileBeanList,dirHandler)).start();

        // This runs right away as well, so cached download state can appear without waiting for
        // the length loader.
        refreshData();


    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The same no-map drawable is passed in all three slots of the display options.
        ZXYApplication.imageLoader.displayImage(bean.getSite_map_url(), address, ImageLoaderHelper.configDisplay(R.drawable.train_pic_no_map, R.drawable.train_pic_no_map, R.drawable.train_pic_no_map));
        // A null or empty lecturer list shows the empty prompt. Up to two lecturers are shown in
        // full. With more, for example five, list gets only the first two and the expand arrow
        // appears, and lecturerUpOrDown later swaps in all five.
        if (ListUtils.isEmpty(scheduleBean.getList())) {
            emptyLecturerPromt.setVisibility(View.VISIBLE);
        } else if (scheduleBean.getList().size()<=2){
            list.addAll(scheduleBean.getList());
        } else if (scheduleBean.getList().size()>2){

            list.add(scheduleBean.getList().get(0));
            list.add(scheduleBean.getList().get(1));
            lecturerUpOrDown.setVisibility(View.VISIBLE);
        }

        // Types other than "1", "2" and "11" leave the image unchanged.
        if (StringUtils.isEquals(scheduleBean.getType(),"1")){
            suveys_over.setImageDrawable(ResourceUtils.getDrawable(R.drawable.train_icon_train_ke_old));
        }else if (StringUtils.isEquals(scheduleBean.getType(),"2")){
            suveys_over.setImageDrawable(ResourceUtils.getDrawable(R.drawable.train_icon_other_old));
        } else if (StringUtils.isEquals(scheduleBean.getType(),"11")){
            suveys_over.setImageDrawable(ResourceUtils.getDrawable(R.drawable.train_icon_train_live_active));
        }
        ViewUtils.setText(ViewUtils.getTextView(baseView,R.id.title) , scheduleBean.getName());
        // dateFormat keeps the first 19 characters, so a time string with a longer tail is cut. A
        // time shorter than 19 characters makes substring throw.
        ViewUtils.setText(ViewUtils.getTextView(baseView,R.id.more_class_tv_start_time) ,  ResourceUtils.getString(R.string.trian_questionnaire_start_time)+ dateFormat(scheduleBean.getBegin_time()) );
        ViewUtils.setText(ViewUtils.getTextView(baseView,R.id.more_class_tv_end_time) ,  ResourceUtils.getString(R.string.trian_questionnaire_end_time)+ dateFormat(scheduleBean.getEnd_time()));
        ViewUtils.setText(ViewUtils.getTextView(baseView,R.id.schedule_address) ,scheduleBean.getTrain_address());
        ViewUtils.setText(ViewUtils.getTextView(baseView,R.id.schedule_desc) , scheduleBean.getDescription());

        // The share action stays hidden here. Its listener shares the class detail rather than the
        // schedule item.
        findViewById(R.id.common_activity_share).setVisibility(View.GONE );
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local bean hides the field, so the field is reached as
                // ScheduleDetailActivity.this.bean.
                ShareBean bean = new ShareBean();
                bean.setShareType("4");
                bean.setBd_pic(ScheduleDetailActivity.this.bean.getCover());
                bean.setTitle(ScheduleDetailActivity.this.bean.getName());
                bean.setResource(R.drawable.default_class);
                bean.setBd_text(ScheduleDetailActivity.this.bean.getTrain_introduction());
                bean.setUrl(ThirdContants.getUrl("4", ScheduleDetailActivity.this.bean.getMy_id()));
                bean.setId(ScheduleDetailActivity.this.bean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
                ShareDialog dialog = new ShareDialog(ScheduleDetailActivity.this,bean);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        // An empty classroom hides both the label and the value; setText still runs with the empty
        // text.
        if (TextUtils.isEmpty(scheduleBean.getTrain_classroom())) {
            trainClassroom.setVisibility(View.GONE);
            trainClassroomTv.setVisibility(View.GONE);
        }
        trainClassroom.setText(scheduleBean.getTrain_classroom());


        if ("11".equals(scheduleBean.getType())) {
            sendBtn.setText("进入直播");
            sendBtn.setVisibility(View.VISIBLE);
            // The cast assumes the button sits inside a LinearLayout. A 10dp right margin is added
            // only when the button is shown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
            layoutParams.setMargins(0,0, DisplayUtils.dip2px(this, 10),0);
            sendBtn.setLayoutParams(layoutParams);
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLiveDetail(scheduleBean);
                }
            });
        }
    }

    private void requestLiveDetail(ScheduleBean bean) {
        // The request is tagged REQUEST_LIVE with the schedule item attached, so onSuccess can
        // route the reply to the live-detail screen.
        requestHandler.sendRequest(
                RequestTask.getUrl("gensee/getGenseeDetail"),
                TrianRequestParams.liveDetail(bean.getGenseeid()),
                MapParamsUtils.callbackTag(REQUEST_LIVE, bean));
    }


    private final static int REQUEST_LIVE = 7;

    /**
     * 截取时间字符串的前19位
     *
     * @param string
     */
    private String dateFormat(String string) {
        // Callers pass schedule begin and end times.
        return string.substring(0, 19);
    }

    private void setListener() {
        lecturerUpOrDown.setOnClickListener(this);
        lecturerLv.setOnItemClickListener(this);
        address.setOnClickListener(this);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // 讲师列表
        adapter = new LecturerAdapter(this, list, R.layout.schedule_lecturer_list_item);
        // The height helper is called only when there are lecturers to show.
        lecturerLv.setAdapter(adapter);
        if (!ListUtils.isEmpty(list)) {

            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }

        trainFileAdapter = new TrainFileAdapterNew(this, trainFileBeanList);
        lv_train_file.setAdapter(trainFileAdapter);

        // As with lecturers, the height helper runs only for a non-empty file list.
        if (!ListUtils.isEmpty(trainFileBeanList)) {
            ScrollNestingListUtils.displayListViewHeight(lv_train_file);
        }
        lv_train_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The "files" heading follows the file list, which at this point holds only what came with
        // the schedule item.
        if (ListUtils.isEmpty(trainFileBeanList)) {
            tv_file.setVisibility(View.GONE);
        } else {
            tv_file.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 讲师点击展开
     */
    private void lecturerUpOrDown() {
        // The expand is one-way: the full list replaces the first two and the arrow is hidden, so
        // there is no collapse.
        list.clear();
        list.addAll(scheduleBean.getList());
        adapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(list)) {

            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }
        lecturerUpOrDown.setVisibility(View.GONE);
    }

    /**
     * 讲师列表成功回调
     *
     * @param json
     */
    private void lecturerListCallBack(String json) {
        // The reply JSON is parsed into a LecturerBean, which is passed straight to
        // LecturerDetailActivity.
        LecturerBean bean = JsonUtils.parseToObjectBean(json,
                LecturerBean.class);
        ActivityUtils.startActivity(this, LecturerDetailActivity.class, bean);
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        // Falls back to a fixed string when no class detail was passed.
        return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean.getName();
    }

    @Override
    public void onSuccess(Map<String, Object> tag, String json) {
        // Replies without a tag map are ignored; otherwise the integer tag set at request time
        // picks the handler.
        if (MapUtils.isEmpty(tag)) {
            return;
        }
        switch (MapParamsUtils.getTag(tag)) {
            case REQUEST_LECTURERLIST:
                lecturerListCallBack(json);
                break;
            case REQUEST_LIVE:
                // The live reply is parsed into a LiveBean and opened in "live" mode.
                IntoLiveDetail.intoDetail(ScheduleDetailActivity.this, JsonUtils.parseToObjectBean(json, LiveBean.class), "live");

                break;

            default:
                break;
        }
    }

    private final static int REQUEST_LECTURERLIST = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from LecturerAdapter, so each item is cast to LecturerBean; the tap opens only
        // the lecturer's head photo.
        LecturerBean bean = (LecturerBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(view.getContext(), HeadViewActivity.class);
        intent.putExtra("URL", bean.getHead_photo());
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address:
                // A toast is shown instead of the photo viewer when there is no map URL or when
                // DrawableUtils.equalsByAddress returns true for the map view.
                if (StringUtils.isEmpty(bean.getSite_map_url()) || DrawableUtils.equalsByAddress(address)) {
                    ToastUtils.show(ScheduleDetailActivity.this, ResourceUtils.getString(R.string.empty_adrress_img));
                } else {
                    ActivityUtils.startSimplePhotoViewActivity(ScheduleDetailActivity.this, R.drawable.train_pic_no_map, bean.getSite_map_url());
                }
                break;
            case R.id.iv_lecturer_up_or_down:
                lecturerUpOrDown();
                break;
        }
    }


    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, like setAdapter, which assigns adapter and
            // trainFileAdapter together, so the adapter check also covers trainFileAdapter.
            // Broadcasts without extras, or for another train_id, are dropped; the rest pass the
            // "state" extra and the intent to the file adapter.
            if(adapter!=null){
                Bundle myBundle = intent.getExtras();
                if(myBundle==null||!bean.getMy_id().equals( myBundle.getString("train_id"))){
                    return;}
                String download_action = intent.getStringExtra("state");
                trainFileAdapter.download_Broadcast(download_action, intent);
            }
        }
    };

    // 连接下载服务的Binder
    private OfflineDownloadServiceIBinder myBinder;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The bound TrainDownService hands back an OfflineDownloadServiceIBinder, and later
            // download calls go through it. A disconnect leaves the stale reference in place.
            myBinder = (OfflineDownloadServiceIBinder) service;
        }
    };

    private final static int REFRESH_ACTORS = 100;



    // 处理UI更改的Handler
    private Handler dirHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Messages that arrive after the activity starts finishing are left unhandled.
            if (ScheduleDetailActivity.this == null || ScheduleDetailActivity.this.isFinishing()) {
                return false;
            }

            // The other listed what values are accepted and ignored.
            switch (msg.what) {
                case 7:
                case 1:
                    break;
                // 更新Adapter
                case REFRESH_ACTORS:
                    // Sent by refreshData after it has merged stored download state into the file
                    // beans.
                    trainFileAdapter.notifyDataSetChanged();
                    break;

                case 69911:
                    // 文件长度加载完成后,根据下载信息刷新界面
                    refreshData();
                    break;
                case 3:
                case 4:
                    break;
            }
            return true;
        }
    });

    /**
     * 下一个下载
     *
     * @param orgName
     * @param userId
     * @param course_id
     */
    public void nextDownload(String orgName, String userId, String course_id) {
        // Requires the service to be connected, because myBinder is null before onServiceConnected
        // runs.
        myBinder.nextDownload(orgName, userId, course_id);
    }

    /**
     * 暂停下载
     *
     * @param orgName
     */
    public void stopDownload(String orgName, String userId, String downFile_id, String state) {
        myBinder.stopDownload(orgName, userId, downFile_id, state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        unbindService(connection);
        // Removing pending messages keeps queued REFRESH_ACTORS or reload messages from touching
        // the adapter after destruction.
        dirHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // For each file, a worker thread looks up a stored record matching the login org, user id
        // and file id. A match copies its download state into the bean. Otherwise the save path is
        // set to the download directory plus the last segment of the file URL, so a URL ending in
        // "/docs/a.pdf" gives the directory plus "/a.pdf". When the loop finishes, REFRESH_ACTORS
        // is posted.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (TrainFileBean data : trainFileBeanList) {

                    List<TrainFileBean> fileList = DataSupport.where(
                            "orgName = ? and user_id = ? and file_id = ? ",
                            ZXYApplication.getLogin_Org(),
                            ZXYApplication.getUserId_2(), data.getFile_id())
                            .find(TrainFileBean.class);
                    if (fileList != null && fileList.size() > 0) {
                        refreshCarchBean(data, fileList.get(0));
                    } else {
                        // 文件存在保存路径
                        data.setFile_save_path(GlobalConstants
                                .saveDownedTrainFile()
                                + "/"
                                + data.getFile_url().substring(
                                data.getFile_url().lastIndexOf(
                                        "/") + 1));
                    }
                }
                dirHandler.sendEmptyMessage(REFRESH_ACTORS);
            }
        }).start();

    }

    /**
     * 更新缓存信息
     *
     * @param fileNew
     *            每次请求得到的网络结果
     * @param fileLast
     *            上一次下载得到的缓存信息
     */
    private void refreshCarchBean(TrainFileBean fileNew, TrainFileBean fileLast) {
        // Copies six download fields from the stored record; the bean keeps its own file id and
        // URL from the schedule data.
        fileNew.setDown_state(fileLast.getDown_state());
        fileNew.setCompeleteSize(fileLast.getCompeleteSize());
        fileNew.setFile_save_path(fileLast.getFile_save_path());
        fileNew.setFileSize(fileLast.getFileSize());
        fileNew.setOrgName(fileLast.getOrgName());
        fileNew.setUser_id(fileLast.getUser_id());
    }


    public TrainDownControl getTrainDownControl() {
        // Returns the TrainDownControl created in createObject, for code that holds this activity.
        return trainDownControl;
    }
}
