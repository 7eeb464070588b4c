/*
 * Shows a simulated exam's detail screen from a SimuExamDetailBean passed in the launching Intent,
 * and drives one button that either starts the exam or enrolls in it through
 * SimuExamDetailController. initEvent reads the bean, fills the header through showHead, and sets
 * the button from status, joined flag and remaining count. It then asks the controller for attempt
 * history, which arrives as messages on historyHandler and fills the list, the empty text or the
 * prompt overlay. The controller reports back through detailExamSuccess and startExamSuccess; a
 * not-yet-open answer goes through calculTime and the span helpers into a colored toast. initEvent
 * needs initView to have run first, because it uses every view found there.
 */
package com.pelvolix.mlds.business.exam.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.adapter.SimuExamHistoryAdapter;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamHistoryBean;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the PromptOnclickCallBack when building the prompt overlay, and as the click
 * listener for the back image and the exam button.
 */
public class SimuExamDetailActivity extends SimpleActivity implements PromptOnclickCallBack {
    private TextView emptyView;
    private RelativeLayout topLayout;
    private RelativeLayout historyLayout;
    private ListView historyListView;
    private SimuExamHistoryAdapter historyAdapter;
    private Button examBtn;
    private BasePromptView promptView;
    private ImageView ivShare;
    private TextView tv_balance_count;
    //头部详情的bean
    private SimuExamDetailBean detailBean;
    /**
     * Created in initEvent and null before it; showHead, onClick and onActivityResult all depend
     * on it.
     */
    private SimuExamDetailController controller;
    @Override
    protected void initView() {
        examBtn = (Button) findViewById(R.id.my_apply);
        emptyView = (TextView) findViewById(R.id.is_empty);
        historyLayout = (RelativeLayout) findViewById(R.id.historyLayout);
        // The header container (id iv_cover) whose background is replaced with a blurred cover
        // image in initEvent.
        topLayout = (RelativeLayout) findViewById(R.id.iv_cover);
        historyListView = (ListView) findViewById(R.id.exam_history_listView);
        ivShare = (ImageView) findViewById(R.id.common_activity_share);
    }

    @Override
    protected void initEvent() {
        // Must be built before showHead runs, since showHead formats the begin and end times
        // through the controller.
        controller = new SimuExamDetailController(this);
        //获取传递过来的数据。
        detailBean = (SimuExamDetailBean) getIntent().getSerializableExtra(
                "serializeEntity");
        // Taps on the back image reach onClick, which finishes the activity.
        findViewById(R.id.common_activity_backImage).setOnClickListener(this);
        //历史记录
        historyBeans = new ArrayList<SimuExamHistoryBean>();
        // The adapter and historyHandler share the historyBeans instance; the handler changes it
        // in place and then notifies the adapter, so the field must not be reassigned afterwards.
        historyAdapter = new SimuExamHistoryAdapter(SimuExamDetailActivity.this,
                historyBeans);
        historyListView.setAdapter(historyAdapter);
        examBtn.setOnClickListener(this);
        // Needs detailBean and controller, both set just above.
        showHead();
        // Status "4" is checked first and wins over the joined flag; only the button's look and
        // text change here.
        if(detailBean.getStatus().equals("4")){
            examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
            examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_timeover));
        }else if(detailBean.getIs_joined().equals("1")){
            examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start));
        }else {
            examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_simu_enjoy));
        }

        // Runs after the text choice above, so a zero balance overrides it and removes the
        // listener, and onClick never sees the button.
        if(detailBean.getBalance_count().equalsIgnoreCase("0")){
            examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
            examBtn.setFocusable(false);
            examBtn.setText("考试次数已用完");
            examBtn.setFocusable(false);
            examBtn.setOnClickListener(null);
            examBtn.setEnabled(false);//不可用
            examBtn.setClickable(false);
        }

        // The prompt overlay fills the whole history area; historyHandler switches it between
        // loading, empty and error states, or hides it.
        promptView = new BasePromptView(mContext, this);
        historyLayout.addView(promptView.getPromptView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Results come back on historyHandler as message codes 1, 3, 4 or 7.
        controller.requesSimuExamHistory(detailBean.getMy_id(), historyHandler );
        //背景
        if(!StringUtils.isEmpty(detailBean.getCover())){
            try{
                topLayout.setBackgroundDrawable(ImageViewUtils.loadBlurredDrawable(detailBean.getCover()));
            }catch (Exception e){
                e.printStackTrace();
                Bitmap resbmp = BitmapFactory.decodeResource(getResources(),R.drawable.exam_bigpictrue_img);
                topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(resbmp));
            }
        }else{
            Bitmap resbmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.exam_bigpictrue_img);
            topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(resbmp));
        }

        //分享
        ivShare.setVisibility(View.GONE);
        // The icon is hidden, but the listener stays attached; it builds a share of type "7" whose
        // URL comes from ThirdContants.getUrl with the same type and the exam id.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean share=new ShareBean();
                share.setShareType("7");
                share.setBd_pic(detailBean.getCover());
                share.setTitle(detailBean.getName());
                share.setBd_text(detailBean.getDescription());
                share.setResource(R.drawable.exam_bigpictrue_img);
                share.setTypeName(ResourceUtils.getString(R.string.main_menu_exam));
                share.setId(detailBean.getMy_id());
                share.setUrl(ThirdContants.getUrl("7", detailBean.getMy_id()));

                ShareDialog dialog=new ShareDialog(SimuExamDetailActivity.this, share);
                // A new dialog is built on each tap, so this check only covers that one instance.
                if(!dialog.isShowing()){
                    dialog.show();
                }
            }
        });
    }


    //显示头部
    private void showHead(){
        // Fills the header views from detailBean; it runs once, from initEvent.
        setText(R.id.exam_name, detailBean.getName());
        //开始、结束时间提示
        String begin_time = preStr(R.string.exam_detail_head_start_time0);
        // String.replace swaps every literal "%s" in the template for the formatted time; no other
        // format codes are handled.
        begin_time = begin_time.replace("%s",
                controller.changeTimeFormat(detailBean.getBegin_time()));
        getTextView(R.id.more_test_exam_begin_time).setText(begin_time);
        String end_time = preStr(R.string.exam_detail_head_end_time0);
        end_time = end_time.replace("%s",
                controller.changeTimeFormat(detailBean.getEnd_time()));
        getTextView(R.id.more_test_exam_end_time).setText(end_time);
        setText(R.id.examBrief, detailBean.getDescription());
        // The value "无限次" is shown as it stands; any other value gets the unit appended, e.g. "3"
        // gives "剩余考试次数：3次".
        setText(R.id.tv_balance_count,"剩余考试次数："+(detailBean.getBalance_count().equals("无限次")?"无限次":detailBean.getBalance_count()+"次"));
    }

    /**
     * 改变字体颜色
     */
    protected SpannableStringBuilder setTxtStyle(String changetxt,
                                                 int startIndex, int endIndex, int mColor) {
        //设置spannableString对象
        SpannableStringBuilder txtSpanBuild = new SpannableStringBuilder(
                changetxt);
        // 字体颜色
        txtSpanBuild.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(mColor)),
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color covers characters from startIndex up to but not including endIndex; with
        // SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge later stays uncolored.
        return txtSpanBuild;
    }
    /**
     * Filled only by historyHandler; it is the same list object the adapter displays.
     */
    private List<SimuExamHistoryBean> historyBeans;
    /**
     * Bound to the Looper of the thread that constructs the activity; codes are 1 loading, 3
     * success, 4 and 7 error, and anything else is ignored but still reported as handled.
     */
    private Handler historyHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 获取数据成功！
                    if (StringUtils.isEmpty((String) msg.obj)) {
                        promptView.displayEmpty();
                        break;
                    }
                    try {
                        // Clearing first makes a reload, such as the one in onActivityResult,
                        // replace the rows instead of appending to them.
                        historyBeans.clear();
                        historyBeans.addAll(JsonUtils.parseToObjectList(JsonUtils
                                .getKeyResult((String) msg.obj, "list"),
                                SimuExamHistoryBean.class));
                        historyAdapter.notifyDataSetChanged();
                        // Both branches hide the overlay; only an empty parsed list shows the
                        // plain empty text.
                        if (ListUtils.isEmpty(historyBeans)) {
                            // 显示空页面
                            promptView.getPromptView().setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            promptView.getPromptView().setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promptView.displayServiceError();
                    }
                    break;
                // Codes 7 and 4 lead to the same service-error display.
                case 7:
                    // 显示异常页面
                    promptView.displayServiceError();
                    break;
                case 4:
                    // 显示服务器异常页面
                    promptView.displayServiceError();
                    break;
                // The prompt background is set to white before the loading state shows, so the
                // area under it is covered while loading.
                case 1:
                    // 显示正在加载
                    promptView
                            .getLayoutPrompt()
                            .setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    promptView.displayLoad();
                    break;
            }
            return true;
        }
    });

     /**
      * Hands the base class the controller created in initEvent.
      */
     @Override
     public SimpleControllerImpl getController() {
         return controller;
     }

     @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_activity_backImage:
                ActivityUtils.finishActivity(mContext);
                break;
            case R.id.my_apply://开始
                // Without a network connection, only a toast is shown and no request is sent.
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext, R.string.common_network_wrong);
                    return;
                }
                // Joined users ask whether the exam may start, and the answer comes back through
                // startExamSuccess; others send an enroll request.
                if (detailBean.getIs_joined().equals("1")) {
                    controller.requesStartExam(detailBean.getMy_id());
                } else {
                    controller.requesEnJOINExam(detailBean.getMy_id());
                }
                break;
        }
    }

    /**
     * 模拟考试详情接口调用成功时调
     * */
    public void detailExamSuccess(SimuExamDetailBean detailBean){
        // A null result keeps the earlier bean; the header is not redrawn here.
        if(detailBean != null){
            this.detailBean = detailBean;
        }
    }

    /**
     *  是否能开始考试接口调用成功时调
     * */
    public void startExamSuccess(ExamIsBeginBean bean) {
        String result = bean.getResult();
        // "0" means not open yet, and left_time is turned into a countdown toast; "1" asks for the
        // exam content with flag "0"; "2" and "3" show fixed toasts; any other value does nothing.
        if (result.equals("0")) {
            calculTime(bean.getLeft_time());
        } else if (result.equals("1")) {
            controller.getPagerController().requesExamInfo(detailBean.getMy_id(),"0");
        } else if (result.equals("2")) {
            ToastUtils.show(mContext,
                    preStr(R.string.exam_detail_bottom_exam_start_over));
        } else if (result.equals("3")) {
            ToastUtils.show(mContext,
                    preStr(R.string.exam_detail_bottom_exam_no_time));
        }

    }

     /**
      * 计算间隔时间
      */
     private void calculTime(int time) {
         // time counts minutes; 1505 gives hours 25 and day 1, then hours % 24 = 1 and time % 60 =
         // 5, so the hint reads 1 day, 1 hour, 5 minutes; 90 gives 1 hour, 30 minutes; 45 gives
         // only minutes.
         if (time >= 60) {
             int hours = time / 60;
             if (hours >= 24) {
                 int day = hours / 24;
                 String hint = preStr(R.string.exam_detail_bottom_exam_start_never);
                 hint = hint.replace("%s", day
                         + ResourceUtils.getString(R.string.exam_pager_day)
                         + (hours % 24)
                         + ResourceUtils.getString(R.string.exam_pager_hour)
                         + (time % 60)
                         + ResourceUtils.getString(R.string.exam_pager_minue));
                 this.setDayHourMinuTxtStyle(hint);
             } else {
                 String hint = preStr(R.string.exam_detail_bottom_exam_start_never);
                 hint = hint.replace("%s", hours
                         + ResourceUtils.getString(R.string.exam_pager_hour)
                         + (time % 60)
                         + ResourceUtils.getString(R.string.exam_pager_minue));
                 this.setHourMinuTxtStyle(hint);
             }
         } else {
             // Zero minutes left shows the "can begin" hint instead of a countdown.
             if (time == 0) {
                 ToastUtils
                         .show(mContext,
                                 ResourceUtils
                                         .getString(R.string.exam_detail_bottom_exam_begin_exam_hint));
             } else {
                 String hint = preStr(R.string.exam_detail_bottom_exam_start_never);
                 hint = hint
                         .replace(
                                 "%s",
                                 time + ResourceUtils
                                         .getString(R.string.exam_pager_minue));
                 this.setMinuTxtStyle(hint);
             }
         }

     }

     /**
      * 设置某几个字体颜色
      */
     private void setDayHourMinuTxtStyle(String changetxt) {
         //设置spannableString对象
         SpannableStringBuilder txtSpanBuild = new SpannableStringBuilder(
                 changetxt);

         // 字体颜色
         int start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_have)) + 1;
         // Colors the day count, from one character past the last "have" marker up to the day
         // unit; if the marker is missing, lastIndexOf gives -1 and the span starts at 0. The +1
         // suits a one-character marker.
         int end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_day));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start , end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

         // The hour count lies between the day unit and the hour unit; the +1 skips one character
         // of the day unit.
         start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_day)) + 1;
         end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_hour));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start, end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

         // The minute count lies between the hour unit and the minute unit, found the same way.
         start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_hour)) + 1;
         end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_minue));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start, end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         // The colored text is shown only as a toast; no view on the screen changes.
         ToastUtils.show(mContext, txtSpanBuild);

     }

     /**
      * 设置某几个字体颜色
      */
     private void setHourMinuTxtStyle(String changetxt) {

         //设置spannableString对象
         SpannableStringBuilder txtSpanBuild = new SpannableStringBuilder(
                 changetxt);

         // 字体颜色
         int start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_have)) + 1;
         // Same scheme as the day version, without the day part: the count after the "have" marker
         // ends at the hour unit.
         int end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_hour));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start, end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_hour)) + 1;
         end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_minue));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start, end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         // Shown only as a toast, like the day version.
         ToastUtils.show(mContext, txtSpanBuild);
     }

     /**
      * 设置某几个字体颜色
      */
     private void setMinuTxtStyle(String changetxt) {
         //设置spannableString对象
         SpannableStringBuilder txtSpanBuild = new SpannableStringBuilder(
                 changetxt);

         // 字体颜色
         int end;
         int start;
         // A single span runs from one character past the "have" marker to the minute unit.
         start = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_have)) + 1;
         end = changetxt.lastIndexOf(ResourceUtils
                 .getString(R.string.exam_pager_minue));
         txtSpanBuild.setSpan(
                 new ForegroundColorSpan(ResourceUtils
                         .getColor(R.color.exam_pager_orang)), start, end,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         // Shown only as a toast, like the other two helpers.
         ToastUtils.show(mContext, txtSpanBuild);
     }
     /**
      * Returns the bean currently held; detailExamSuccess may have replaced the one from the
      * Intent.
      */
     public SimuExamDetailBean getDetailBean() {
       return detailBean;
     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 triggers a reload, and only with a network connection; other results
        // are ignored.
        if(requestCode == 4){
            if (PhoneUtils.isNetworkOk(mContext)) {
                controller.requesSimuExamHistory(detailBean.getMy_id(), historyHandler);
                // The detail is fetched straight through RequestTask instead of the controller,
                // with its own handler.
                RequestTask.task(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(detailBean.getMy_id()), new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what){
                            case 3:
                                // The fetched bean only updates the views below; detailBean keeps
                                // its old values.
                                SimuExamDetailBean simuExamDetailBean = JsonUtils.parseToObjectBean((String) msg.obj, SimuExamDetailBean.class);
                                // For "无限次", neither the button nor the count text changes; any
                                // other value is parsed as a whole number.
                                if(!simuExamDetailBean.getBalance_count().equalsIgnoreCase("无限次")){
                                    // Disables the button in the same way initEvent does for a
                                    // balance of "0".
                                    if(Integer.valueOf(simuExamDetailBean.getBalance_count()) == 0){
                                        examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
                                        examBtn.setText("考试次数已用完");
                                        examBtn.setFocusable(false);
                                        examBtn.setFocusable(false);
                                        examBtn.setOnClickListener(null);
                                        examBtn.setEnabled(false);//不可用
                                        examBtn.setClickable(false);
                                    }
                                    // Writes the new count with its unit, e.g. "2" gives
                                    // "剩余考试次数：2次".
                                    setText(R.id.tv_balance_count,"剩余考试次数："+(simuExamDetailBean.getBalance_count().equals("无限次")?"无限次":simuExamDetailBean.getBalance_count()+"次"));
                                }
                                break;
                        }
                        // Only code 3 is acted on; returning false lets the Handler also run its
                        // own handleMessage.
                        return false;
                    }
                }));
            }
        }
    }

    /**
     * Gives other code access to the button so its state can be changed after enrolling or
     * starting.
     */
    public Button getExamBtn() {
        return examBtn;
    }

    @Override
    public int getLayout() {
        return R.layout.exam_activity_detail_simlation;
    }


    @Override
    public void refresh(int what) {

    }
}
