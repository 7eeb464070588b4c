/*
 * Shows the guide tab of a training class. It fills dates, address, introduction, lecturers,
 * notice and certificate views from the class detail bean held by the host TrainDetailTabActivity.
 * It then asks the server whether class honor is open and, depending on the reply, loads personal
 * ranking avatars and possibly team ranking avatars. initEvent runs setup in a fixed order, and
 * training files are copied from the class bean and merged with locally stored download records on
 * background threads, which report back through dirHandler so the file adapter is rebuilt on the
 * handler's thread. A download broadcast receiver and a binding to TrainDownService are set up in
 * initFileList and released in onDestroy.
 */
package com.pelvolix.mlds.business.train.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolix.mlds.business.home.view.BannerContentActivity;
import com.pelvolix.mlds.business.leaderboard.view.LeaderBoardActivity;
import com.pelvolix.mlds.business.leaderboard.view.TeamDetailsActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.adapter.TrainFileAdapterNew;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.down.LoadTrainFileLength;
import com.pelvolix.mlds.business.train.down.TrainDownService;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.dialog.ClassNoticeDialog;
import com.pelvolix.mlds.common.myview.listview.MesureHoriListView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.view.RollTextView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.UnLeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GuideTabFragment extends SimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView introduction;
    private ImageView img;
    private LinearLayout certificate_layout;
    private View certificate_spot_view;
    private ImageView certificate_img;
    private ImageView completed_img;
    private TextView help;
    private TextView tv_start_and_end_date_value;
    private MesureHoriListView lecturerLv;
    private TextView trainBriefIntroduction;
    /**
     * Raw list backing LecturerAdapter; initData puts at most two lecturers in it, and the expand
     * arrow in onClick replaces them with the full head list.
     */
    private List list;
    private TextView address;
    private ImageView introductionUpOrDown;
    private LecturerAdapter adapter;
    private ListView lv_train_file;
    private TextView class_number_tv;
    private RollTextView roll_tv;
    private TextView name_tv;
    /**
     * Copy of the class file list, built in initFileList; refreshData's background thread mutates
     * its beans before message 100 hands it to a new TrainFileAdapterNew.
     */
    List<TrainFileBean> trainFileBeanList;
    private LinearLayout notice_layout;
    private LinearLayout class_number_layout;
    private TextView emptyLecturerPromt;
    private LinearLayout class_manage_layout;
    private LinearLayout class_address_layout;
    private View class_address_line;
    private View certificate_line;
    private ImageView fifthImage;
    private ImageView fourthImage;
    private TextView teamNumber;
    private TextView teamName;
    private RelativeLayout team_layout;


    /**
     * Right half of the honor card; hidden when the class has no teams (isGroup "N"), and clicking
     * it opens the leaderboard with side "right".
     */
    private ViewGroup honorRightLayout;
    private ViewGroup honorLeftLayout;

    /**
     * Whole honor block, shown or hidden by the isOpenHonor flag of the honor home page reply.
     */
    private ViewGroup honorLayout;
    /**
     * Team id from the honor reply, passed to TeamDetailsActivity; stays null until that reply
     * arrives, and is empty when the user has no team.
     */
    private String groupId;

    /**
     * 排行榜显示类型：both 显示个人和团队，left 只显示个人
     **/
    private String type = "both";

    /**
     * Created with the Looper of the thread that builds the fragment, so messages posted from
     * worker threads run their view work there; it is also handed to LoadTrainFileLength so that
     * runnable can post back.
     */
    private Handler dirHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false when the activity is gone or finishing skips every case, so no view
            // is touched after the screen closes.
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            // Codes 1, 7, 3 and 4 are accepted but do nothing; 100 rebuilds the file list, and
            // LOAD_FILE starts the database merge in refreshData.
            switch (msg.what) {
                case 1:
                case 7:
                    break;
                case 3:
                case 4:

                    break;
                case 100:
                    // A fresh adapter is built over the merged list; until this first runs
                    // trainFileAdapter is null, so downloadReceiver drops every broadcast.
                    trainFileAdapter = new TrainFileAdapterNew(getActivity(), trainFileBeanList);
                    lv_train_file.setAdapter(trainFileAdapter);
                    if (!ListUtils.isEmpty(trainFileBeanList)) {
                        // The file list sits inside a scrolling parent, so its height is set from
                        // its rows; an empty list is left at its default height.
                        ScrollNestingListUtils.displayListViewHeight(lv_train_file);
                    }
                    // Also refreshes the lecturer list, whose adapter shares this handler's pass.
                    adapter.notifyDataSetChanged();
                    break;
                // Posted by code holding dirHandler; it triggers refreshData, which ends by
                // posting message 100, so the two cases form one load-then-show cycle.
                case LOAD_FILE:
                    refreshData();
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * Delegates to the bound download service; myBinder is set only in onServiceConnected, so
     * callers must wait until the binding has connected.
     */
    public void nextDownload(String orgName, String userId, String course_id) {
        myBinder.nextDownload(orgName, userId, course_id);
    }

    /**
     * Same binder rule as nextDownload; the state string is passed through to the service
     * unchanged.
     */
    public void stopDownload(String orgName, String userId, String downFile_id, String state) {
        myBinder.stopDownload(orgName, userId, downFile_id, state);
    }


    @Override
    public int getLayout() {
        return R.layout.train_activity_detail_guide;
    }


    /**
     * Order matters: views are found first, the lecturer list exists before initData fills it, and
     * the adapters are built after the data so they start with the chosen lecturers; the honor
     * request comes last because its reply writes to views found in initWidget.
     */
    @Override
    protected void initEvent() {
        initWidget();
        initProperty();
        initListener();
        initData();
        setAdapter();
        getBaseActivity().showSginBtn();
        getBaseActivity().isShowSign();

        requestHonorListInfo();
    }

    /**
     * 获取班级团队列表
     */
    private void requestTeamList() {
        // Asks for the first page of three teams of this class and fills the three team avatar
        // slots in order.
        RequestTask.task(new RequestTask.MyRequestParams() {

            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                // sid comes from the application session, and class_id from the host activity's
                // class bean.
                map.put("sid", ZXYApplication.getSid());
                map.put("class_id", getBaseActivity().getClassDetailBean().getMy_id());
                map.put("pageNumber",1);
                map.put("pageSize",3);
                return map;
            }

            @Override
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {

                    @Override
                    public void onSuccess(Message msg) {
                        try {
                            JSONObject object = RequestTask.parseMsgObj(msg);
                            JSONArray array = object.getJSONArray("allClassGroupInfoList");
                            ImageView imageView = null;
                            // Each index up to 2 reveals its avatar and the matching rightImage
                            // marker; a reply with fewer teams leaves the remaining slots as laid
                            // out.
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject groupInfo = (JSONObject) array.get(i);
                                switch (i) {
                                    case 0:
                                        imageView = baseView.findViewById(R.id.firstImage_team);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.rightImage1).setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        imageView = baseView.findViewById(R.id.secondImage_team);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.rightImage2).setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        imageView = baseView.findViewById(R.id.thirdImage_team);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.rightImage3).setVisibility(View.VISIBLE);
                                        break;
                                }
                                if (imageView != null){
                                    // Avatars are cropped to circles, with the team head icon
                                    // shown while loading and on error.
                                    Glide.with(getActivity()).load(groupInfo.getString("groupPhotoHead")).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.head_icon_team).error(R.drawable.head_icon_team).into(imageView);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onServiceError() {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onStart() {

                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getAllClassGroupInfo";
            }
        });
    }

    /**
     * Loads the first page of the personal ranking; requestHonorListInfo asks for five people when
     * teams are off and three when they are on.
     */
    private void requestPersonList(final int pageNumber, final int pageSize) {
        RequestTask.task(new RequestTask.MyRequestParams() {

            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                map.put("pageNumber", pageNumber);
                map.put("pageSize", pageSize);
                map.put("sid", ZXYApplication.getSid());
                map.put("class_id", getBaseActivity().getClassDetailBean().getMy_id());

                return map;
            }

            @Override
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {

                    @Override
                    public void onSuccess(Message msg) {
                        try {
                            JSONObject object = RequestTask.parseMsgObj(msg);
                            JSONArray array = object.getJSONArray("list");
                            // An empty page hides the first-place image and shows the empty text;
                            // any other size hides the empty text.
                            if (array.size() == 0) {
                                baseView.findViewById(R.id.firstImage_person_king).setVisibility(View.INVISIBLE);
                                baseView.findViewById(R.id.empty_textView).setVisibility(View.VISIBLE);
                            }else {
                                baseView.findViewById(R.id.empty_textView).setVisibility(View.GONE);
                            }
                            ImageView imageView = null;
                            for (int i = 0; i < array.size(); i++) {

                                // Indices 0 to 2 reveal an avatar and its leftImage marker, while
                                // 3 and 4 reveal only the avatar, matching the five slots found by
                                // ids.
                                switch (i) {
                                    case 0:
                                        imageView = baseView.findViewById(R.id.firstImage_person);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.leftImage1).setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        imageView = baseView.findViewById(R.id.secondImage_person);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.leftImage2).setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        imageView = baseView.findViewById(R.id.thirdImage_person);
                                        imageView.setVisibility(View.VISIBLE);
                                        baseView.findViewById(R.id.leftImage3).setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        imageView = baseView.findViewById(R.id.forthImage_person);
                                        imageView.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        imageView = baseView.findViewById(R.id.fifthImage_person);
                                        imageView.setVisibility(View.VISIBLE);
                                        break;
                                }
                                JSONObject personInfo = (JSONObject) array.get(i);
                                if (imageView != null){
                                    // Person avatars are circle-cropped, with default_user as
                                    // placeholder and error image.
                                    Glide.with(getActivity()).load(personInfo.getString("headPhoto")).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.default_user).placeholder(R.drawable.default_user).into(imageView);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onServiceError() {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onStart() {

                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getClassUserRanking";
            }
        });
    }


    /** 获取班级荣誉列表信息  **/
    private  void  requestHonorListInfo(){
        // Fetches the honor home page of the class and decides which ranking parts to show and
        // which ranking requests to make.
        RequestTask.task(new RequestTask.MyRequestParams() {

            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {

                Activity  activity = getActivity();

                // sid and class_id are added only when the host is a TrainDetailTabActivity;
                // otherwise the request goes out with the map as given.
                if (activity instanceof TrainDetailTabActivity){

                    TrainClassDetail classDetail = ((TrainDetailTabActivity)activity).getClassDetailBean();

                    map.put("sid", ZXYApplication.getSid());
                    map.put("class_id", classDetail.getMy_id());
                }
                return map;
            }

            @Override
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {

                    @Override
                    public void onSuccess(Message msg) {
                        JSONObject jsonObject  = RequestTask.parseMsgObj(msg);

                        // "N" hides the honor block and team card, "Y" shows them and reads the
                        // team and ranking fields; any other value leaves visibility as it was.
                        String  isOpenHonor = jsonObject.getString("isOpenHonor");

                        if (isOpenHonor.equals("N")){   // 关闭班级荣誉

                            honorLayout.setVisibility(View.GONE);
                            team_layout.setVisibility(View.GONE);
                        }

                        else if ( isOpenHonor.equals("Y") ){  // 开启班级荣誉

                            honorLayout.setVisibility(View.VISIBLE);
                            team_layout.setVisibility(View.VISIBLE);

                            /** 获取团队id **/
                            groupId = jsonObject.getString("groupId");
                            // An empty groupId means the user has no team, so the team card is
                            // hidden even though honor is open.
                            if (TextUtils.isEmpty(groupId)){
                                team_layout.setVisibility(View.GONE);
                            }else{
                                /** 显示团队排名信息 **/
                                team_layout.setVisibility(View.VISIBLE);

                                String  groupName = jsonObject.getString("groupName");
                                String  groupNumber = jsonObject.getString("groupNumber");

                                teamName.setText(groupName);
                                // For example groupNumber "12" is shown as "(共12人)".
                                teamNumber.setText("(共"+groupNumber+"人)");
                            }

                            // "N" hides the team ranking, loads five people and sets type "left";
                            // "Y" shows both sides, loads three teams and three people and sets
                            // type "both"; the leaderboard clicks read type at click time.
                            String isGroup = jsonObject.getString("isGroup");
                            if (isGroup.equals("N")){  // 没有开启团队
                                honorRightLayout.setVisibility(View.GONE);
                                requestPersonList(1, 5);

                                type = "left";
                            }else if (isGroup.equals("Y")) {   // 开启团队
                                honorRightLayout.setVisibility(View.VISIBLE);
                                /** 获取团队列表 **/
                                requestTeamList();
                                /** 获取个人列表 **/
                                requestPersonList(1, 3);
                                type = "both";
                            }
                        }
                    }

                    @Override
                    public void onServiceError() {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onStart() {

                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getClassHonorHomePage";
            }
        });
    }

    /**
     * Creates the lecturer list before initData adds to it.
     */
    private void initProperty() {

        list = new ArrayList();

    }

    /**
     * Finds every view of the layout and sets the visibility rules that depend only on the class
     * bean, plus the honor and team click handlers.
     */
    private void initWidget() {
        honorLeftLayout = baseView.findViewById(R.id.honorLeftLayout);
        honorRightLayout = baseView.findViewById(R.id.honorRightLayout);
        fourthImage = baseView.findViewById(R.id.forthImage_person);
        fifthImage = baseView.findViewById(R.id.fifthImage_person);
        honorLayout = baseView.findViewById(R.id.honorLayout);

        introduction = (TextView) baseView.findViewById(R.id.tv_introduction);
        teamNumber = baseView.findViewById(R.id.teamNumber);
        teamName = baseView.findViewById(R.id.teamName);
        team_layout = baseView.findViewById(R.id.team_layout);
        // Opens the user's team details; classId stays empty when the host is not a
        // TrainDetailTabActivity, and groupId is null if the honor reply has not arrived.
        team_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String classId = "";
                if (getActivity() instanceof TrainDetailTabActivity){
                    TrainClassDetail classDetailBean = ((TrainDetailTabActivity)getActivity()).getClassDetailBean();
                    classId = classDetailBean.getMy_id();
                }
                Intent intent = new Intent(getActivity(),TeamDetailsActivity.class);
                intent.putExtra("groupId",groupId);
                intent.putExtra("classId",classId);
                startActivity(intent);
            }
        });
        emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
        help = (TextView) baseView.findViewById(R.id.tv_tips);
        tv_start_and_end_date_value = (TextView) baseView.findViewById(R.id.tv_start_and_end_date_value);
        address = (TextView) baseView.findViewById(R.id.iv_address);
        introductionUpOrDown = (ImageView) baseView.findViewById(R.id.iv_introduction_up_or_down);
        trainBriefIntroduction = (TextView) baseView.findViewById(R.id.tv_train_brief_introduction);
        lecturerLv = (MesureHoriListView) baseView.findViewById(R.id.lv_lecturer);
        class_number_tv = (TextView) baseView.findViewById(R.id.class_number_tv);
        lv_train_file = (ListView) baseView.findViewById(R.id.lv_train_file);
        roll_tv = baseView.findViewById(R.id.roll_tv);
        name_tv = baseView.findViewById(R.id.name_tv);
        notice_layout = baseView.findViewById(R.id.notice_layout);
        class_number_layout = baseView.findViewById(R.id.class_number_layout);
        class_manage_layout = baseView.findViewById(R.id.class_manage_layout);
        class_address_layout = baseView.findViewById(R.id.class_address_layout);
        class_address_line = baseView.findViewById(R.id.class_address_line);
        img = baseView.findViewById(R.id.img);
        certificate_layout = baseView.findViewById(R.id.certificate_layout);
        certificate_spot_view = baseView.findViewById(R.id.certificate_spot_view);
        certificate_img = baseView.findViewById(R.id.certificate_img);
        completed_img = baseView.findViewById(R.id.completed_img);
        certificate_line = baseView.findViewById(R.id.certificate_line);

        // The completed badge, certificate row and its divider are shown only when
        // user_certificate is "1"; a null bean or any other value hides all three.
        if (getBaseActivity().getClassDetailBean() != null && "1".equals(getBaseActivity().getClassDetailBean().getUser_certificate())) {
            completed_img.setVisibility(View.VISIBLE);
            certificate_layout.setVisibility(View.VISIBLE);
            certificate_line.setVisibility(View.VISIBLE);
        } else {
            completed_img.setVisibility(View.GONE);
            certificate_layout.setVisibility(View.GONE);
            certificate_line.setVisibility(View.GONE);
        }

        // The notice row is shown whenever type_again is non-null, whatever its value.
        if (getBaseActivity().getClassDetailBean().getType_again() == null) {
            notice_layout.setVisibility(View.GONE);
        } else {
            notice_layout.setVisibility(View.VISIBLE);
        }
        hideClassTrackPoint();
        // The cover is loaded with class_default_img passed for all three fallback images.
        ZXYApplication.imageLoader.displayImage(getBaseActivity().getClassDetailBean().getCover(), img, ImageLoaderHelper.configDisplay(
                R.drawable.class_default_img, R.drawable.class_default_img, R.drawable.class_default_img));
        /** 班级排名---左侧 **/
        honorLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String classId = "";
                if (getActivity() instanceof TrainDetailTabActivity){
                     TrainClassDetail classDetailBean = ((TrainDetailTabActivity)getActivity()).getClassDetailBean();
                    classId = classDetailBean.getMy_id();
                }

                // Both honor halves open LeaderBoardActivity with the same extras except side, so
                // the leaderboard knows which half was tapped and, through showType, whether a
                // team side exists.
                Intent intent = new Intent(getActivity(), LeaderBoardActivity.class);
                intent.putExtra("side","left");
                intent.putExtra("classId",classId);
                intent.putExtra("showType",type);
                startActivity(intent);

            }
        });

        /** 班级排名---右侧 **/
        honorRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String classId = "";
                if (getActivity() instanceof TrainDetailTabActivity){
                    TrainClassDetail classDetailBean = ((TrainDetailTabActivity)getActivity()).getClassDetailBean();
                    classId = classDetailBean.getMy_id();
                }
                Intent intent = new Intent(getActivity(), LeaderBoardActivity.class);
                intent.putExtra("side","right");
                intent.putExtra("classId",classId);
                intent.putExtra("showType",type);
                startActivity(intent);

            }
        });
    }

    /**
     * Shows the red dot on the certificate row when track_point is "0"; tapping the row hides it
     * again for this screen.
     */
    private void hideClassTrackPoint() {
        if (getBaseActivity().getClassDetailBean() != null && "0".equals(getBaseActivity().getClassDetailBean().getTrack_point())) {
            certificate_spot_view.setVisibility(View.VISIBLE);
        } else {
            certificate_spot_view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text views from the class bean and decides which lecturers start in the list and
     * whether the expand arrows show.
     */
    private void initData() {

        // 培训开始和结束日期
        tv_start_and_end_date_value.setText(getBaseActivity().getClassDetailBean().getBegin_time() + "至" +
                getBaseActivity().getClassDetailBean().getEnd_time());
        // Without a training address both the address row and its divider are hidden; the text is
        // still set below.
        if (TextUtils.isEmpty(getBaseActivity().getClassDetailBean().getTrain_address())) {
            class_address_layout.setVisibility(View.GONE);
            class_address_line.setVisibility(View.GONE);
        } else {
            class_address_layout.setVisibility(View.VISIBLE);
            class_address_line.setVisibility(View.VISIBLE);
        }
        address.setText(getBaseActivity().getClassDetailBean().getTrain_address());

        // The introduction is rendered from HTML; if the result equals one placeholder string
        // resource it is replaced by another resource.
        introduction.setText(Html.fromHtml(getBaseActivity().getClassDetailBean().getTrain_introduction()));
        if (introduction.getText().toString().equals(getString(R.string.question_article_null_two))) {
            introduction.setText(getString(R.string.question_article_null));
        }
        help.setText(Html.fromHtml(getBaseActivity().getClassDetailBean().getTrain_help() + "" + ""));
        // No lecturers shows the empty prompt; up to two are all added; more than two adds the
        // first two and shows the expand arrow, so a class with five lecturers starts with two and
        // shows all five after the arrow is tapped.
        if (ListUtils.isEmpty(getBaseActivity().getClassDetailBean().getHead_list())) {
            emptyLecturerPromt.setVisibility(View.VISIBLE);
        } else {
            if (getBaseActivity().getClassDetailBean().getHead_list().size() <= 2) {
                list.addAll(getBaseActivity().getClassDetailBean().getHead_list());
            } else if (getBaseActivity().getClassDetailBean().getHead_list().size() > 2) {
                list.add(getBaseActivity().getClassDetailBean().getHead_list().get(0));
                list.add(getBaseActivity().getClassDetailBean().getHead_list().get(1));
                baseView.findViewById(R.id.iv_lecturer_up_or_down).setVisibility(View.VISIBLE);
            }
        }
        // Estimates line count as text width over usable width (screen width minus 30dp): a 6000px
        // text on a 1080px screen at 3x density gives 6000 / (1080 - 90) ≈ 6.1, above 5, so the
        // arrow shows; the threshold matches the five-line cap that onClick toggles.
        if (introduction.getPaint().measureText(introduction.getText().toString()) / (PhoneUtils.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 30)) > 5) {
            introductionUpOrDown.setVisibility(View.VISIBLE);
        }
        // Attendance count followed by "人", so 30 shows as "30人".
        class_number_tv.setText(getBaseActivity().getClassDetailBean().getAttendnum() + "人");
        roll_tv.setText(getBaseActivity().getClassDetailBean().getNotice());

        name_tv.setText(getBaseActivity().getClassDetailBean().getName());
    }

    /**
     * Routes the arrows, address, notice, classmates, management and certificate rows to onClick;
     * taps on the file list are consumed with no action.
     */
    private void initListener() {
        introductionUpOrDown.setOnClickListener(this);
        baseView.findViewById(R.id.iv_lecturer_up_or_down).setOnClickListener(this);
        lecturerLv.setOnItemClickListener(this);
        lv_train_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        address.setOnClickListener(this);
        notice_layout.setOnClickListener(this);
        class_number_layout.setOnClickListener(this);
        class_manage_layout.setOnClickListener(this);
        certificate_layout.setOnClickListener(this);
    }

    /**
     * The horizontal lecturer list gets its width measured only when it has items; the file list
     * setup follows.
     */
    private void setAdapter() {
        adapter = new LecturerAdapter(getActivity(), list);
        lecturerLv.setAdapter(adapter);
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayMesureHoriListViewWidth(lecturerLv);
        }
        initFileList();
    }

    /**
     * Copies the class files, hides the file header when there are none, then registers the
     * receiver, binds the download service and starts the background length loader.
     */
    private void initFileList() {
        trainFileBeanList = new ArrayList<>();
        trainFileBeanList.addAll(getBaseActivity().getClassDetailBean().getFile_list());

        if (trainFileBeanList.size() == 0) {
            baseView.findViewById(R.id.tv_file).setVisibility(View.GONE);

        }
        // Registered on the activity, not the fragment, and removed in onDestroy with the same
        // receiver object.
        getBaseActivity().registerReceiver(downloadReceiver, new IntentFilter("com.pelvolix.mlds.business.cach.TrainDownService.stopDownload"));

        Intent intent = new Intent(getBaseActivity(), TrainDownService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // connection.onServiceConnected.
        getBaseActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        new Thread(new LoadTrainFileLength(getBaseActivity().getClassDetailBean().getMy_id(),
                trainFileBeanList, dirHandler)).start();
    }

    /**
     * Handler code that starts refreshData; chosen apart from the small codes 1, 3, 4, 7 and 100
     * handled in the same switch.
     */
    private final static int LOAD_FILE = 69911;



    /**
     * Runs the database lookups off the handler's thread, then posts message 100 so the adapter is
     * rebuilt on the handler's thread.
     */
    private void refreshData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (TrainFileBean trainFileBean : trainFileBeanList) {
                    // LitePal query matching the logged-in organization, the user and the file id;
                    // only the first matching record is used.
                    List<TrainFileBean> trainFileBeans = DataSupport
                            .where("orgName = ? and user_id = ? and file_id = ? ", ZXYApplication.getLogin_Org(),
                                    ZXYApplication.getUserId_2(), trainFileBean.getFile_id()).find(TrainFileBean.class);
                    if (trainFileBeans != null && trainFileBeans.size() > 0) {
                        refreshCarchBean(trainFileBean, trainFileBeans.get(0));
                    } else {
                        // Without a stored record the save path is the download folder plus the
                        // last URL segment, so ".../docs/a.pdf" becomes folder + "/a.pdf"; a URL
                        // with no "/" gives lastIndexOf -1, and the whole URL is used as the name.
                        String fielName = trainFileBean.getFile_url().substring(
                                trainFileBean.getFile_url().lastIndexOf("/") + 1);
                        trainFileBean.setFile_save_path(GlobalConstants.saveDownedTrainFile() + "/" + fielName);
                    }
                }
                dirHandler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * Copies the six download fields of the stored record onto the in-memory bean, keeping the
     * bean's own file id and URL.
     */
    private void refreshCarchBean(TrainFileBean bean, TrainFileBean trainFileBean) {

        bean.setDown_state(trainFileBean.getDown_state());
        bean.setCompeleteSize(trainFileBean.getCompeleteSize());
        bean.setFile_save_path(trainFileBean.getFile_save_path());
        bean.setFileSize(trainFileBean.getFileSize());
        bean.setOrgName(trainFileBean.getOrgName());
        bean.setUser_id(trainFileBean.getUser_id());

    }


    private TrainFileAdapterNew trainFileAdapter;

    /**
     * Forwards download broadcasts to the file adapter only after the adapter exists and only when
     * the extras carry this class's id as train_id.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (trainFileAdapter != null) {
                Bundle b = intent.getExtras();
                if (b != null &&
                        getBaseActivity().getClassDetailBean().getMy_id().equals(b.getString("train_id"))) {
                    String state = intent.getStringExtra("state");
                    trainFileAdapter.download_Broadcast(state, intent);
                }
            }
        }
    };

    /**
     * Set only in onServiceConnected; nextDownload and stopDownload use it directly.
     */
    private OfflineDownloadServiceIBinder myBinder;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (OfflineDownloadServiceIBinder) service;
        }
    };

    /**
     * Casts the host activity, so a different host throws ClassCastException and a detached
     * fragment gets null; most methods here rely on this cast rather than an instanceof check.
     */
    private TrainDetailTabActivity getBaseActivity() {
        return (TrainDetailTabActivity) getActivity();
    }

    /**
     * Re-runs the sign button checks of initEvent each time the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getBaseActivity().showSginBtn();
            getBaseActivity().isShowSign();
        }
    }


    /**
     * getMaxLines needs API 16, which is why the method is marked for JELLY_BEAN.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lecturer_up_or_down:
                // Replaces the two starting lecturers with the full list; the arrow stays visible,
                // and tapping again reloads the same list.
                list.clear();
                list.addAll(getBaseActivity().getClassDetailBean().getHead_list());
                adapter.notifyDataSetChanged();
                if (!ListUtils.isEmpty(list)) {
                    ScrollNestingListUtils.displayMesureHoriListViewWidth(lecturerLv);
                }
                break;
            case R.id.iv_introduction_up_or_down:
                // With a cap of 5 the text expands to its full line count and the arrow points up;
                // when the cap equals the line count it collapses back to 5; a text of exactly
                // five lines takes the first branch, and any other cap does nothing.
                if (introduction.getMaxLines() == 5) {
                    introduction.setMaxLines(introduction.getLineCount());
                    introductionUpOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.new_common_arrow_up));
                } else if (introduction.getMaxLines() == introduction.getLineCount()) {
                    introductionUpOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.new_common_arrow_down));
                    introduction.setMaxLines(5);
                }
                break;
            case R.id.notice_layout:
                // The notice page opens only when a notice URL exists, passing the URL as "info"
                // and the fixed title "班级公告".
                if (!TextUtils.isEmpty(getBaseActivity().getClassDetailBean().getNotice_url())) {
                    Intent intent = new Intent(BaseActivity.mActivity, BannerContentActivity.class);
                    Bundle b = new Bundle();
                    b.putString("info", getBaseActivity().getClassDetailBean().getNotice_url());
                    b.putString("title", "班级公告");
                    intent.putExtras(b);
                    startActivity(intent);
                }
                break;
            // The classmate list opens with false here and with true from the management row and
            // lecturer taps.
            case R.id.class_number_layout:
                getBaseActivity().gotoClassmateListActivity(false);
                break;
            case R.id.class_manage_layout:
                getBaseActivity().gotoClassmateListActivity(true);
                break;
            case R.id.certificate_layout:
                // The red dot is hidden locally before the certificate details open for this class
                // id.
                certificate_spot_view.setVisibility(View.GONE);


                Intent intent = new Intent(getActivity(), CertificateDetailsActivity.class);
                intent.putExtra("class_id", getBaseActivity().getClassDetailBean().getMy_id());
                startActivity(intent);


                break;
        }
    }

    /**
     * Created on first use and reused, so repeated calls share one dialog.
     */
    private ClassNoticeDialog classNoticeDialog;

    /**
     * Returns early while the dialog is showing; otherwise its text is refreshed from the current
     * notice before showing.
     */
    private void showClassNoticeDialog() {
        if (classNoticeDialog != null && classNoticeDialog.isShowing()) {
            return;
        }
        if (classNoticeDialog == null) {
            classNoticeDialog = new ClassNoticeDialog(getBaseActivity());
        }
        classNoticeDialog.setContent(getBaseActivity().getClassDetailBean().getNotice());

        classNoticeDialog.show();
    }

    /**
     * Any lecturer tap, whatever its position, opens the classmate list with the same flag as the
     * management row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getBaseActivity().gotoClassmateListActivity(true);

    }

    /**
     * One-button popup: the left button is hidden and the right one only dismisses it.
     */
    private void showSignFailure() {
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getLeftBtn().setVisibility(View.GONE);
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();

            }
        });
    }

    /**
     * Undoes the receiver registration and service binding done in initFileList and removes
     * pending handler messages so no queued message touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getBaseActivity().unregisterReceiver(downloadReceiver);
        getBaseActivity().unbindService(connection);
        dirHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing for an empty notice; otherwise, after layout, appends a full-width space up to
     * 100 times until the last line reports ellipsized characters.
     */
    private void horseRaceLamp() {
        if (TextUtils.isEmpty(roll_tv.getText())) {
            return;
        }
        roll_tv.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 100; i++) {
                    int counts = roll_tv.getLayout().getEllipsisCount(roll_tv.getLineCount() - 1);
                    if (!(counts > 0)) {
                        roll_tv.setText(roll_tv.getText() + "　");
                    } else {
                        break;
                    }
                }
            }
        });
    }
}
