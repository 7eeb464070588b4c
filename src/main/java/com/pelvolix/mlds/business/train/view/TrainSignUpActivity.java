/*
 * Shows a training class passed in through the Intent and lets the user sign up for it. onCreate
 * reads the class, inflates the layout, fills in the introduction, notes, site map, lecturer list
 * and sign-up button from it, and then requests the class schedule. Server replies come back
 * through onSuccess, which dispatches on the numeric tag attached to each request: 2 for the
 * schedule, 3 for apply and 4 for applyConfirm. Both lists start truncated, at two lecturers and
 * five schedule entries, with an expand icon that swaps in the full list. Signing up runs from the
 * button, through an optional confirmation popup, to apply() and then a callback that updates the
 * user status kept in the shared bean.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.person.view.HeadViewActivity;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.textview.ExpandableTextView2;
import com.pelvolix.mlds.common.utils.ActivityUtils;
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
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class TrainSignUpActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

    private View baseView;
    // 培训班信息
    private TrainClassDetail bean;
    private BaseLoadRequestHandler requestHandler;
    // 班级介绍
    private ExpandableTextView2 introduction;
    // 报名须知
    private ExpandableTextView2 tips;
    // 培训地址
    private ImageView address;
    // 培训讲师
    private ListView lecturerLv;
    // 我要报名
    private Button opt;
    /**
     * Lecturers currently bound to lecturerLv: the first two of the class's lecturers until the
     * expand icon is tapped, then all of them.
     */
    private List list;
    private LecturerAdapter adapter;
    private ImageView lecturerUpOrDown;
    private TextView emptyLecturerPromt;
    private TextView expandableTextTitle;
    /**
     * Rows currently bound to the schedule adapter: at most five until the expand icon is tapped.
     */
    private List scheduleLists;
    /**
     * Full schedule parsed from the server; it stays null until scheduleCallBack runs.
     */
    private List<ScheduleBean> scheduleList;
    private ScheduleAdapter scheduleAdapter;
    private TextView tv_empty_schedule;
    private ListView lv_schedule;
    private ImageView iv_schedule_up_or_down;
    /**
     * Static, so it is shared by every instance; when true, the back action opens MainActivity
     * before finishing and then resets it.
     */
    public static boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 取得从上一个Activity当中传递过来的Intent对象
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.train_activity_sign_up);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initProperty();
        initWidget();
        initListener();
        initData();
        initAdapter();
    }

    private void getIntentData() {
        /*
         * 通过getSerializableExtra方法获得原Activity传递过来的培训班对象
         */
        bean = (TrainClassDetail) getIntent().getSerializableExtra("train_class_detail");
    }

    private void initProperty() {
        // The activity is both context and callback, so every response from this handler arrives
        // in onSuccess.
        requestHandler = new BaseLoadRequestHandler(this, this);
        list = new ArrayList();
        scheduleLists = new ArrayList();
    }

    private void initWidget() {
        // Both expandable texts use the same inner id, so each is looked up inside its own
        // container (sample1 or sample2) to tell them apart.
        introduction = ((ExpandableTextView2)baseView.findViewById(R.id.sample1).findViewById(R.id.expand_text_view));
        expandableTextTitle = (TextView) findViewById(R.id.expandable_text_title);
        emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
        tips = ((ExpandableTextView2)baseView.findViewById(R.id.sample2).findViewById(R.id.expand_text_view));
        address = (ImageView) baseView.findViewById(R.id.iv_address);
        lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
        lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
        opt = (Button) baseView.findViewById(R.id.btn_opt);
        tv_empty_schedule = (TextView) findViewById(R.id.tv_empty_schedule);
        lv_schedule = (ListView) findViewById(R.id.lv_schedule);
        iv_schedule_up_or_down = (ImageView) findViewById(R.id.iv_schedule_up_or_down);

        // 返回按钮
        baseView.findViewById(R.id.common_actionbar_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressBack();
            }
        });

    }

    private void initListener() {

        lecturerUpOrDown.setOnClickListener(this);
        iv_schedule_up_or_down.setOnClickListener(this);
        lecturerLv.setOnItemClickListener(this);
        baseView.findViewById(R.id.tv_schedule).setOnClickListener(this);

        opt.setOnClickListener(this);
        address.setOnClickListener(this);
        // 分享
        findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean shareBean = new ShareBean();
                shareBean.setShareType("4");
                shareBean.setBd_pic(bean.getCover());
                shareBean.setTitle(bean.getName());
                shareBean.setResource(R.drawable.default_class);
                shareBean.setBd_text(bean.getTrain_introduction());
                shareBean.setUrl(ThirdContants.getUrl("4", bean.getMy_id()));
                shareBean.setId(bean.getMy_id());
                shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
                ShareDialog shareDialog = new ShareDialog(TrainSignUpActivity.this, shareBean);
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });

    }

    private void initData() {
        // Appending "" turns a null introduction into the text "null" before HTML parsing.
        introduction.setText(Html.fromHtml(bean.getTrain_introduction() + ""));
        expandableTextTitle.setVisibility(View.VISIBLE);

        // When the parsed introduction equals one placeholder string resource, it is replaced by
        // another resource string for display.
        if (introduction.getText().toString().equals(getString(R.string.question_article_null_two))) {
            introduction.setText(getString(R.string.question_article_null));
        }

        tips.setText(Html.fromHtml(bean.getTrain_help() + ""));

        ZXYApplication.imageLoader.displayImage(bean.getSite_map_url(), address,
                ImageLoaderHelper.configDisplay(
                        R.drawable.train_pic_no_map,
                        R.drawable.train_pic_no_map,
                        R.drawable.train_pic_no_map));

        // Only the first two lecturers are shown at first: with five lecturers, list gets entries
        // 0 and 1 and the expand icon appears, while with two or fewer all of them are added and
        // the icon stays hidden.
        if (ListUtils.isEmpty(bean.getList())) {
            // 显示空内容提示
            emptyLecturerPromt.setVisibility(View.VISIBLE);
        } else {
            if (bean.getList().size() <= 2) {
                list.addAll(bean.getList());
            } else if (bean.getList().size() > 2) {
                list.add(bean.getList().get(0));
                list.add(bean.getList().get(1));
                lecturerUpOrDown.setVisibility(View.VISIBLE);
            }
        }

        // 给按钮显示相应的状态
        TrainClassRoleManage.displayBtnStatus(opt, bean);
    }

    private void initAdapter() {
        adapter = new LecturerAdapter(this, list);
        lecturerLv.setAdapter(adapter);
        // Resizing the nested list is skipped when there are no lecturers.
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }

        // The schedule adapter starts with the empty scheduleLists; rows only arrive in
        // scheduleCallBack, after the tag-2 request below returns.
        scheduleAdapter = new ScheduleAdapter(this, scheduleLists,null,bean);
        lv_schedule.setAdapter(scheduleAdapter);
        requestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleList"),
                TrianRequestParams.scheduleList(bean.getMy_id()),
                MapParamsUtils.callbackTag(2));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        // Falls back to the generic training-introduction title when no class was passed in.
        return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean.getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_opt:// 报名
                friendlyReminderDialog();
                break;
            case R.id.iv_address:
                // 查看大图
                if (!StringUtils.isEmpty(bean.getSite_map_url())
                        && !DrawableUtils.equalsByAddress(address)) {
                    ActivityUtils.startSimplePhotoViewActivity(this,
                            R.drawable.train_pic_no_map, bean.getSite_map_url());
                } else {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.empty_adrress_img));
                }
                break;
            case R.id.iv_lecturer_up_or_down:
                doLecturerUpOrDown();
                break;
            case R.id.iv_schedule_up_or_down:
                doScheduleUpOrDown();
                break;
            default:
                break;
        }
    }

    private void friendlyReminderDialog() {

        // A user who has not signed up goes straight to apply(); any other status first needs
        // confirmation in a popup, where the right button dismisses it and proceeds and the left
        // button only dismisses it.
        if (TrainClassRoleManage.isNotSignUp(bean.getUser_status())) {
            apply();
        } else {
            final CenterPopupWindow pw = new CenterPopupWindow(this,
                    true);
            pw.showPopup(pw.getContentView());
            pw.setContentLines(1);
            pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
            pw.getContent().setText(ResourceUtils.getString(R.string.train_confirm_sgin_up));
            // 确定
            pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                    apply();
                }
            });
            pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                }
            });
        }

    }

    private void apply() {

        // Requests are only sent while the class status allows sign-up; otherwise the toast joins
        // the button's current text with the "wait" string.
        if (TrianClassStatesManage.isSignUp(bean.getClass_status())) {
            requestHandler.sendRequest(getApplyUrl(bean.getUser_status()),
                    TrianRequestParams.apply(bean.getMy_id()),
                    MapParamsUtils.callbackTag(getCallBackTag(bean.getUser_status())));
        } else {
            ToastUtils.show(this, opt.getText() + ResourceUtils.getString(R.string.wait));
        }
    }

    private String getApplyUrl(String userStatus) {
        // Uses the same status test as friendlyReminderDialog: users who have not signed up go to
        // train/class/apply, and all others go to train/class/applyConfirm.
        return TrainClassRoleManage.isNotSignUp(userStatus) ? RequestTask
                .getUrl("train/class/apply") : RequestTask
                .getUrl("train/class/applyConfirm");
    }

    private int getCallBackTag(String userStatus) {
        // Picks the onSuccess tag for the apply request: an empty status or a not-signed-up status
        // gives 3 (applyCallBack), and any other status gives 4 (applyConfirmCallBack).
        return StringUtils.isEmpty(userStatus) ? 3
                : (!TrainClassRoleManage.isNotSignUp(userStatus) ? 4 : 3);
    }

    private void doLecturerUpOrDown() {
        // Refills the list the adapter was built with, using the class's full lecturer list, and
        // notifies the adapter; the icon is then hidden so the expansion runs only once.
        list.clear();
        list.addAll(bean.getList());
        adapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }
        lecturerUpOrDown.setVisibility(View.GONE);
    }

    private void doScheduleUpOrDown() {
        // Reads scheduleList, which is only non-null after scheduleCallBack; that callback is also
        // the only place that shows this icon, and it does so only when there are more than five
        // entries.
        scheduleLists.clear();
        scheduleLists.addAll(scheduleList);
        scheduleAdapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(scheduleLists)) {
            ScrollNestingListUtils.displayListViewHeight(lv_schedule);
        }
        iv_schedule_up_or_down.setVisibility(View.GONE);
    }

    private void lecturerCallBack(String detailJson) {

        // Reached on tag 1; the JSON is parsed into a LecturerBean and passed to
        // LecturerDetailActivity.
        ActivityUtils.startActivity(this, LecturerDetailActivity.class, JsonUtils
                .parseToObjectBean(detailJson, LecturerBean.class));

    }

    private void scheduleCallBack(String detailJson){
        scheduleList = new ArrayList<ScheduleBean>();
        // Rows are appended to scheduleLists without clearing it first; for example, seven entries
        // put entries 0 to 4 on screen and reveal the expand icon, which later shows all seven,
        // while an empty result shows the empty-schedule prompt.
        scheduleList = JsonUtils.parseToObjectList(detailJson, ScheduleBean.class);

        if(ListUtils.isEmpty(scheduleList)){
            tv_empty_schedule.setVisibility(View.VISIBLE);
        }else {
            if (scheduleList.size() <= 5) {
                scheduleLists.addAll(scheduleList);
            } else if (scheduleList.size() > 5) {
                scheduleLists.add(scheduleList.get(0));
                scheduleLists.add(scheduleList.get(1));
                scheduleLists.add(scheduleList.get(2));
                scheduleLists.add(scheduleList.get(3));
                scheduleLists.add(scheduleList.get(4));

                iv_schedule_up_or_down.setVisibility(View.VISIBLE);
            }
        }
        scheduleAdapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(scheduleList)) {
            ScrollNestingListUtils.displayListViewHeight(lv_schedule);
        }
    }

    private void applyCallBack(String json) {
        // A result of "1" moves the user status to "2" and redraws the button; "0" shows the
        // sign-up error toast; any other value does nothing.
        String result = JsonUtils.getKeyResult(json, "result");
        if (StringUtils.isEquals(result, "1")) {
            bean.setUser_status("2");
            TrainClassRoleManage.displayBtnStatus(opt, bean);
        } else if (StringUtils.isEquals(result, "0")) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
        }
    }

    private void applyConfirmCallBack(String json) {
        String result = JsonUtils.getKeyResult(json, "result");
        if (StringUtils.isEquals(result, "1")) {
            // On success the user status becomes "3", and the updated bean is handed to
            // TrainDetailTabActivity under the same "train_class_detail" key this activity reads;
            // this screen then finishes.
            bean.setUser_status("3");
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("train_class_detail",bean);
            ActivityUtils.startActivity(this, TrainDetailTabActivity.class,map);
            ActivityUtils.finishActivity(this);
        } else if (StringUtils.isEquals(result, "0")) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
        }
    }

    @Override
    public void onSuccess(Map<String, Object> requestParams, String json) {
        // Responses without request params carry no tag and are dropped; tags other than 1 to 4
        // also fall through the switch with no action.
        if (MapUtils.isEmpty(requestParams)) {
            return;
        }

        switch (MapParamsUtils.getTag(requestParams)) {
            case 1:
                lecturerCallBack(json);
                break;
            case 2:
                scheduleCallBack(json);
                break;
            case 3:
                applyCallBack(json);
                break;
            case 4:
                applyConfirmCallBack(json);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a lecturer row opens HeadViewActivity with that lecturer's head photo, passed as
        // the "URL" extra.
        LecturerBean lecturerBean = (LecturerBean) parent.getAdapter().getItem(
                position);
        Intent intent = new Intent(view.getContext(),
                HeadViewActivity.class);
        intent.putExtra("URL", lecturerBean.getHead_photo());
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs pressBack; the method returns false for every key and never calls super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                break;
        }
        return false;
    }

    private  void pressBack() {
        // When isShare is set, MainActivity is opened before this screen finishes, and the flag is
        // cleared so later back presses only finish.
        if (isShare) {
            ActivityUtils
                    .startActivity(TrainSignUpActivity.this,
                            MainActivity.class);
            isShare = false;
        }
        ActivityUtils.finishActivity(TrainSignUpActivity.this);
    }


}
