/*
 * Shows the user's point totals and a paged list of point records, filtered by a business type and
 * a year-month. initEvent binds the views, sets the time filter to the current month, requests the
 * totals once, and loads page 1 through initdata. Pull-to-refresh resets pageNum to 1 and
 * load-more raises it; both end in initdata, whose reply goes to handler. handler uses
 * analysisJson to add each record after a header row for each new formatTime value, tracked in
 * sets. The credits-exchange button calls getPoints, whose reply either asks for a phone number or
 * opens AuthHtmlActivity.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.find.view.AuthHtmlActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.adapter.IntegraListAdapterl;
import com.pelvolix.mlds.business.person.bean.IntegralBean;
import com.pelvolix.mlds.business.person.bean.PresentRecord;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyPresentRecordActivity extends SimpleActivity {

    private PullToRefreshListView pull_refresh_list;
    private FrameLayout back;
    private LinearLayout notDataLayout;
    private BaseLoadDialog loadDialog;
    /**
     * formatTime values that already have a header row, so a date spanning two pages gets only one
     * header; initdata clears it whenever page 1 is requested.
     */
    private TreeSet<String> sets = new TreeSet<>();
    private BasePullToRefreshListView listView;
    private IntegraListAdapterl myPresentRecordAdapter;
    private TextView totalScoreTv, integralRuleTv, historyScoreTv, yearScoreTv;
    private LinearLayout allTypeLayout, timeLayout;
    private TextView action_bar_title, allTypeTv, timeTv;
    private ImageView timeImg, allTypeImg;
    private TimeChoicePopWindow timeChoicePopWindow = null;
    private TypeChoicePopWindow typeChoicePopWindow = null;

    /**
     * 1-based page sent in the next request; load-more raises it, and a failed or empty later page
     * lowers it again.
     */
    private int pageNum = 1;
    /**
     * Type filter sent with every page request; empty until a type is picked in the type popup.
     */
    private String businessCode = "";
    /**
     * Year-month filter sent with every page request; initEvent replaces this value with the
     * current month as yyyy-MM, and the time popup sets it to year + "-" + month.
     */
    private String time = "2019-2";

    private BaseLoadRequestHandler baseLoadRequestHandler = null;
    /**
     * Set by analysisJson once pageNum reaches pageCount; load-more then finishes at once without
     * a request.
     */
    private boolean isLastPage = false;
    /**
     * True after any pull gesture, so handler's start message skips the loading dialog; picking a
     * filter sets it back to false so the dialog shows.
     */
    private boolean isPullLoad = false;

    @Override
    protected void initEvent() {
        // yyyy-MM gives for example "2019-03", the same form the time popup builds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        time = format.format(new Date());
        action_bar_title = (TextView) findViewById(cn.com.crc.mlearning.R.id.action_bar_title);

        back = (FrameLayout) findViewById(R.id.backLayout);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        pull_refresh_list.setHaveMoreData(true);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        notDataLayout = (LinearLayout) findViewById(R.id.not_layout);
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);

        TextView rightBtn = (TextView) findViewById(R.id.common_right_btn);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        rightBtn.setText(getString(R.string.credits_exchange));


        action_bar_title.setText("我的积分");
        back.setOnClickListener(this);

        totalScoreTv = (TextView) findViewById(R.id.totalScoreTv);
        integralRuleTv = (TextView) findViewById(R.id.integralRuleTv);

        allTypeLayout = (LinearLayout) findViewById(R.id.allTypeLayout);
        allTypeTv = (TextView) findViewById(R.id.allTypeTv);
        allTypeImg = (ImageView) findViewById(R.id.allTypeImg);

        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        timeTv = (TextView) findViewById(R.id.timeTv);
        // The label uses the same current month as the time filter so both agree before any popup
        // choice.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月");
        timeTv.setText(format1.format(new Date()));
        timeImg = (ImageView) findViewById(R.id.timeImg);

        historyScoreTv = (TextView) findViewById(R.id.historyScoreTv);
        yearScoreTv = (TextView) findViewById(R.id.yearScoreTv);

        initdata();
        myPresentRecordAdapter = new IntegraListAdapterl(this);
        pull_refresh_list.getRefreshableView().setAdapter(myPresentRecordAdapter);
        pull_refresh_list.getRefreshableView().setDividerHeight(0);
        // Enables pull-down refresh and pull-up load-more; handler's success branch sets the mode
        // back to PULL_FROM_START after each reply.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        integralRuleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        integralRuleTv.getPaint().setAntiAlias(true);
        integralRuleTv.setOnClickListener(this);
        allTypeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        pull_refresh_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A refresh clears the last-page flag and goes back to page 1; initdata
                        // then also clears sets so header rows are rebuilt.
                        isLastPage=false;
                        isPullLoad = true;
                        pageNum = 1;
                        initdata();
                    }
                });
        pull_refresh_list
                .setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Past the last page no request is sent; the list's load-more and refresh
                        // states are closed here.
                        if (isLastPage) {
                            pull_refresh_list.loadmoreFinish(5);
                            pull_refresh_list.onRefreshComplete();
                            return;
                        } else {
                            pull_refresh_list.loadmoreFinish(0);
                        }
                        isPullLoad = true;
                        pageNum++;
                        // The next page is requested 50 ms later on the list view's queue.
                        pull_refresh_list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initdata();
                            }
                        }, 50);
                    }
                });

        // Point totals come from a separate request that ignores paging and filters; if the reply
        // cannot be parsed, the three text views keep their text.
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> requestParams, String result) {
                IntegralBean integralBean = JsonUtils.parseToObjectBean(result, IntegralBean.class);
                if (integralBean != null) {
                    totalScoreTv.setText(String.valueOf(integralBean.getSurplusInteger()));
                    historyScoreTv.setText("历史总积分" + integralBean.getHistoryTotalInteger());
                    yearScoreTv.setText("本年度积分" + integralBean.getThisYearInteger());
                }
            }
        });
        baseLoadRequestHandler.setNoNeedLoading(true);
        baseLoadRequestHandler.sendRequest(RequestTask.getUrl("sys/getUserIntegralNum"), BaseRequestParams.sidParams());
    }

    /**
     * Builds one page request from the current page, type and month filters; on page 1 it also
     * resets isLastPage and sets, so paging and grouping start over.
     */
    private void initdata() {
        if (pageNum == 1) {
            isLastPage = false;
            sets.clear();
        }
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("sid", ZXYApplication.getSid());
        // The page size of 10 must match the records.size() == 10 check in analysisJson, which
        // decides whether more data exists.
        keyValues.put("pageSize", 10);
        keyValues.put("pageNum", pageNum);
        keyValues.put("businessCode", businessCode);
        keyValues.put("time", time);
        RequestTask.task(RequestTask.getUrl("sys/getUserIntegralInfo"), keyValues, handler);
    }

    /**
     * message.what values: 1 = request started, 3 = success with the body in obj, 8 = timeout, and
     * 4 and 7 are other failures. Every failure dismisses the dialog, ends load-more and the
     * refresh, and lowers a raised page number again.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int err_code = message.what;
            switch (err_code) {

                case 4:
                    loadDialog.loadDialogDismiss();
                    pull_refresh_list.loadmoreFinish(1);
                    pull_refresh_list.onRefreshComplete();
                    // Example: load-more raised pageNum from 2 to 3 and the request failed, so it
                    // goes back to 2 and the next load-more asks for page 3 again.
                    if (pageNum > 1) pageNum--;
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    pull_refresh_list.loadmoreFinish(1);
                    pull_refresh_list.onRefreshComplete();
                    if (pageNum > 1) pageNum--;
                    break;
                case 8:// 请求超时
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(MyPresentRecordActivity.this, ResourceUtils.getString(R.string.request_timeout_error));
                    pull_refresh_list.loadmoreFinish(1);
                    pull_refresh_list.onRefreshComplete();
                    if (pageNum > 1) pageNum--;
                    break;
                case 3:// 成功的回调
                    loadDialog.loadDialogDismiss();
                    if (null != message.obj) {
                        ArrayList<PresentRecord> list = new ArrayList<>();
                        // Besides filling list, analysisJson may set isLastPage and the list's
                        // more-data state from the same reply.
                        analysisJson(list, (String) message.obj);

                        // Only an empty first page shows the empty layout; an empty later page
                        // keeps what is already shown.
                        if (ListUtils.isEmpty(list) && pageNum == 1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                            pull_refresh_list.setVisibility(View.GONE);
                        } else {
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            notDataLayout.setVisibility(View.GONE);
                            // Page 1 replaces the adapter's contents; later pages are appended
                            // after the existing rows.
                            if (pageNum == 1) {
                                myPresentRecordAdapter.clear();
                            }
                            myPresentRecordAdapter.update(list);
                            myPresentRecordAdapter.notifyDataSetChanged();
                        }
                        if (ListUtils.isEmpty(list) && pageNum > 1) {

                            // Example: page 4 comes back empty, so pageNum returns to 3 and the
                            // next load-more asks for page 4 again.
                            pageNum--;
                        }
                        pull_refresh_list.onRefreshComplete();
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // A null body shows the empty layout but leaves the list visibility and
                        // refresh state as they were.
                        notDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // Only non-pull loads show the dialog, that is the first load and filter
                    // changes.
                    if (!isPullLoad) {
                        loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
                        loadDialog.loadDialogShow();
                    }
                    break;
            }
            return true;
        }
    });


    /**
     * Parses a page reply into list, adding a header row (parent set, monthDate from formatMD)
     * before the first record of each formatTime value not yet in sets. Example: formatTime values
     * "2019-03-05", "2019-03-05", "2019-03-08" produce header, record, record, header, record. A
     * later page whose first record shares a date already in sets gets no new header. A JSON error
     * keeps whatever was added before it.
     */
    private void analysisJson(List<PresentRecord> list, String result) {
        if (list == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            object.has("totalCount");
            if (object.has("pageCount")) {
                int pageCount = object.getInt("pageCount");
                // Example: pageCount 3 with pageNum 3 marks the last page; with pageNum 2 it does
                // not.
                if (pageNum >= pageCount) {
                    isLastPage = true;
                }
            }

            if (object.has("resultList")) {
                String resultList = object.getString("resultList");

                List<PresentRecord> records = JsonUtils.parseToObjectList(resultList, PresentRecord.class);
                for (int i = 0; i < records.size(); i++) {
                    PresentRecord presentRecord = records.get(i);
                    // applyDate is built from getTime(), while grouping uses getFormatTime(); both
                    // rely on a three-part dash date.
                    presentRecord.setApplyDate(formatYMD(presentRecord.getTime()));
                    if (!sets.contains(presentRecord.getFormatTime())) {
                        PresentRecord present = new PresentRecord();
                        present.setMonthDate(formatMD(presentRecord.getFormatTime()));
                        present.setParent(true);
                        sets.add(presentRecord.getFormatTime());
                        list.add(present);
                    }
                    list.add(presentRecord);
                }
                // A full page of 10 means more data may follow; fewer means this was the end.
                if (records.size() == 10) {
                    pull_refresh_list.setHaveMoreData(true);
                } else {
                    pull_refresh_list.setHaveMoreData(false);
                }
                pull_refresh_list.loadmoreFinish(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns "2019-03-05" into "2019年03月05" with no day suffix; any value without exactly three
     * dash-separated parts gives "".
     */
    private String formatYMD(String string) {
        if (string == null) {
            return "";
        }
        String[] split = string.split("-");
        if (split == null || split.length != 3) {
            return "";
        } else {
            return split[0] + "年" + split[1] + "月" + split[2];
        }
    }

    /**
     * Turns "2019-03-05" into "03月05日" for header rows; anything without exactly three
     * dash-separated parts gives "".
     */
    private String formatMD(String string) {
        if (string == null) {
            return "";
        }
        String[] split = string.split("-");
        if (split == null || split.length != 3) {
            return "";
        } else {
            return split[1] + "月" + split[2] + "日";
        }
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the cases below only add this screen's own
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backLayout: // 返回上一个 activiti
                finish();
                break;
            case R.id.common_right_btn:
                getPoints();
                break;
            case R.id.integralRuleTv:
                startActivity(new Intent(view.getContext(), IntegralRuleActivity.class));
                break;
            case R.id.allTypeLayout:
                showTypeChoicePopWindow();
                break;
            case R.id.timeLayout:
                showTimePopWindow();
                break;
        }
    }

    /**
     * The popup is built once and reused. Its show and dismiss callbacks switch the label between
     * orange and grey. Picking a type stores businessCode and reloads from page 1 with the loading
     * dialog.
     */
    private void showTypeChoicePopWindow() {
        if (typeChoicePopWindow == null) {
            typeChoicePopWindow = new TypeChoicePopWindow(this);
            typeChoicePopWindow.setDismissListener(new TypeChoicePopWindow.DismissAndShowListener() {
                @Override
                public void onShow() {
                    allTypeTv.setTextColor(Color.rgb(255, 167, 25));
                    allTypeImg.setImageResource(R.drawable.new_course_classify_select);
                }

                @Override
                public void onDismiss() {
                    allTypeTv.setTextColor(Color.parseColor("#666666"));
                    allTypeImg.setImageResource(R.drawable.new_course_classify_on);
                }

                @Override
                public void OnCallback(String name, String businessCode) {
                    allTypeTv.setText(name);
                    MyPresentRecordActivity.this.businessCode = businessCode;
                    isPullLoad = false;
                    pageNum = 1;
                    initdata();
                }
            });
        }
        typeChoicePopWindow.showAsDropDown(allTypeLayout);
    }

    /**
     * Same pattern as the type popup. Picking for example year "2019" and month "03" sets time to
     * "2019-03", shows "2019年03月", and reloads page 1 with the loading dialog.
     */
    private void showTimePopWindow() {
        if (timeChoicePopWindow == null) {
            timeChoicePopWindow = new TimeChoicePopWindow(this);
            timeChoicePopWindow.setDismissListener(new TimeChoicePopWindow.DismissAndShowListener() {
                @Override
                public void onShow() {
                    timeTv.setTextColor(Color.rgb(255, 167, 25));
                    timeImg.setImageResource(R.drawable.new_course_classify_select);
                }

                @Override
                public void onDismiss() {
                    timeTv.setTextColor(Color.parseColor("#666666"));
                    timeImg.setImageResource(R.drawable.new_course_classify_on);
                }

                @Override
                public void OnCallback(String year, String month) {
                    timeTv.setText(year + "年" + month + "月");
                    isPullLoad = false;
                    MyPresentRecordActivity.this.time = year + "-" + month;
                    pageNum = 1;
                    initdata();
                }
            });
        }
        timeChoicePopWindow.showAsDropDown(timeLayout);
    }

    /**
     * Requests the user's exchangeable points with the session id and the value from
     * AppInfoConfigure.getHuaRunTongType(); the reply goes to getPointsHandler.
     */
    private void getPoints() {
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("sid", ZXYApplication.getSid());
        keyValues.put("ambient", AppInfoConfigure.getHuaRunTongType());
        RequestTask.task(RequestTask.getUrl("mall/queryIntegralCount"), keyValues, getPointsHandler);
    }

    /**
     * Handles the points reply with the same message codes as handler; every end state dismisses
     * the shared loadDialog, and this handler does not touch paging or the list.
     */
    Handler getPointsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int err_code = msg.what;
            switch (err_code) {

                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 8:// 请求超时
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(MyPresentRecordActivity.this, ResourceUtils.getString(R.string.request_timeout_error));
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    break;
                case 3:// 成功的回调
                    loadDialog.loadDialogDismiss();
                    final String result = (String) msg.obj;
                    String score = JsonUtils.getKeyResult(result, "score");
                    String phone = JsonUtils.getKeyResult(result, "mobile");
                    String huaruntongUrl = JsonUtils.getKeyResult(result, "huaruntongUrl");
                    // An empty mobile value opens a notice popup that its close icon dismisses;
                    // otherwise score, phone and huaruntongUrl are passed on to AuthHtmlActivity.
                    if (StringUtils.isEmpty(phone)) {
                        //提示绑定手机号
                        final CenterPopupWindow popup = new CenterPopupWindow(MyPresentRecordActivity.this, R.layout.pop_notice, false);
                        popup.showPopup(popup.getContentView());
                        popup.getContentView().findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        });
                    } else {
                        //积分兑换
                        Intent intent = new Intent(MyPresentRecordActivity.this, AuthHtmlActivity.class);
                        intent.putExtra("point", score);
                        intent.putExtra("phone", phone);
                        intent.putExtra("huaruntongUrl", huaruntongUrl);
                        ActivityUtils.startActivity(MyPresentRecordActivity.this, intent);
                    }
                    break;
                case 1:
                    // Unlike handler, the start message here always shows the dialog, since this
                    // request never comes from a pull gesture.
                    loadDialog.loadDialogShow();
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayout() {
        return R.layout.activity_my_present_record;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
