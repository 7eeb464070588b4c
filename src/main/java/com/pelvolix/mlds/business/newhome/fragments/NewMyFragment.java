/*
 * Shows a personal home tab: a pull-to-refresh list of courses loaded from /course/myCourseList, a
 * profile header with shortcuts and points, a financial-report entry and a course-status filter
 * bar. initView builds the list and adapter, then wires the filter popup, the headers, scroll
 * handling and a broadcast receiver, and later steps read the views and maps that earlier steps
 * fill, so that order must be kept. The chosen filter is kept in paraMap and added to each list
 * request by requestTaskParams. The scroll position decides whether the fixed filter bar over the
 * list is shown in place of its copy among the list headers. TO_UPDATE_COURSE broadcasts patch one
 * course's progress and statuses in place.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.newhome.adapter.NewMyCourseAdapter;
import com.pelvolix.mlds.business.newhome.dialogs.LivePopWindow;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.newhome.plugins.MyInfoViews;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.business.person.view.MyPresentRecordActivity;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.setting.view.FeedBackChoiceActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list callback for BasePullToRefreshListView, which reads the URL, parameters, parse
 * class, adapter and backing list from the overrides below. It also handles the header shortcut
 * clicks through onClick.
 */
@SuppressLint("ValidFragment")
public class NewMyFragment extends SimpleFragment implements NetWorkReceiverImpl, ListCallBack, View.OnClickListener {
    /**
     * Broadcast action that initReceiver subscribes to, so senders can push progress and status
     * changes for one course by its id.
     */
    public static final String TO_UPDATE_COURSE = "TO_UPDATE_COURSE";
    /**
     * Keys into maps: NO_FLOAT_LAYOUT is the filter bar added as a list header, and FLOAT_LAYOUT
     * is the fixed copy in the fragment layout that is shown once the list scrolls past the
     * headers.
     */
    private final String NO_FLOAT_LAYOUT = "NO_FLOAT_LAYOUT";
    private final String FLOAT_LAYOUT = "FLOAT_LAYOUT";
    private NewMyCourseAdapter adapter;
    private PersonHeadView headView;
    private PersonController controller; // 请求用户信息主逻辑
    private BaseLoadRequestHandler baseLoadRequestHandler; // Controller中的监听
    private BaseLoadRequestHandler uploadLoadRequestHandler; // Controller中的监听
    private BaseLoadRequestHandler courseLoadRequestHandler; // Controller中的监听
    private BaseLoadRequestHandler yearlyStudyTimeAndIntegral; // 年学习时间和剩余积分获取监听
    private CourseListController courseListController;
    private ListView listView;
    private BasePullToRefreshListView mPullRefreshListView;
    private LivePopWindow typePopWindow;

    private TextView mYearStudTimeValue;
    private TextView mSurplusStudIntegralValue;
    private TextView mUserName;
    private TextView mSurplusStudIntegral;
    private TextView mExchange;
    private ConstraintLayout mMoneyReportLayout;
    private View mRedPoint_moneyReportBtn;

    private MyInfoViews myInfoViews;
    /**
     * Filter tree handed to the popup. It is built once by getLoadNewestData and kept for the life
     * of this instance.
     */
    private HashMap<String, List<DirBean>> companyNewsMap;
    //浮动的显示的好讯分类
    private HashMap<String, View> maps = new HashMap<String, View>();
    /**
     * Backing list shared with the adapter and returned by getList. Items are only changed in
     * place by updateStatus, and each change is followed by notifyDataSetChanged.
     */
    private List<CourseBean> list = new ArrayList<>();
    /**
     * Holds the selected filter's rule id under "type". setFloatText writes it and
     * requestTaskParams reads it on every load.
     */
    private Map<String, Object> paraMap = new HashMap<String, Object>();
    /**
     * paramstring of the last clicked course, kept until its directory response reaches
     * onSuccessCourse.
     */
    private String paramstring;
    /**
     * Last first-visible adapter position reported by the scroll callback, used by floatPopWindow
     * to decide whether to scroll before opening the popup.
     */
    private int firstItem;
    private boolean isMyCourseActivity = false;//是否是显示在我的课程页面
    /**
     * Adapter position of the first row after the headers. With the profile header (position 0)
     * and the filter header (position 1) it is 2. Without the profile header only the filter
     * header remains, so initHeadView lowers it to 1.
     */
    private int toIndex = 2;

    /**
     * Registered on the host activity in initReceiver and unregistered in onDestroy, so both calls
     * reach the same activity.
     */
    private UpdateStatusReceiver receiver;
    /**
     * Bound to the looper of the thread that constructs the fragment. The receiver posts
     * updateStatus here, and updateStatus posts its adapter refresh here as well.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Profile header root. initHeadEvents looks up the shortcut views in it, so it must be
     * inflated first.
     */
    private View headViewLayout;
    /**
     * Shown while the filter popup is open and hidden again when it is dismissed.
     */
    private View popShowView;

    public NewMyFragment() {
    }

    @Override
    protected void initView() {
        // listView is created here before initHeadView and initFloatLayout add headers to it.
        // initFloatLayout must fill maps before any scroll or refresh callback reads
        // maps.get(FLOAT_LAYOUT).
        popShowView = baseView.findViewById(R.id.pop_show_view);
        mPullRefreshListView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setIS_SHOW_NULL(true);
        adapter = new NewMyCourseAdapter(getContext(), list);
        listView = mPullRefreshListView.getListView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        mPullRefreshListView.fristLoadRequest(false);

        // initPopWindow comes before initHeadView so that typePopWindow exists by the time the
        // filter buttons are bound. initListViewEvent comes after initHeadView because its
        // callbacks read the float layouts it registers.
        initPopWindow();
        initHeadView();
        initListViewEvent();
        initReceiver();

        // On pull-to-refresh, the header figures are reloaded together with the course list: study
        // time and points through loadStudyTimeAndIntegral, and the info tiles through updateAll.
        mPullRefreshListView.setOnRefreshingBack(new BasePullToRefreshListView.OnRefreshingBack() {
            @Override
            public void refreshingBack() {
                loadStudyTimeAndIntegral();
                myInfoViews.updateAll();
                // If the fixed filter bar was showing, after the refresh the list is moved back to
                // position 2 so the bar still matches the scroll position. The move is posted so
                // it runs after the list has laid out its new data.
                if (maps.get(FLOAT_LAYOUT).getVisibility() == View.VISIBLE) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(2);
                        }
                    });
                }
            }
        });
    }

    /**
     * Listens only for TO_UPDATE_COURSE. Delivery is on the main thread, and onReceive passes the
     * work on to handler.
     */
    private void initReceiver() {
        receiver = new UpdateStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TO_UPDATE_COURSE);
        getActivity().registerReceiver(receiver, filter);
    }

    private void initPopWindow() {
        typePopWindow = new LivePopWindow(getActivity(), 1);
        // The null check means later calls reuse the same tree, so the popup's checked state is
        // not rebuilt.
        if (companyNewsMap == null) {
            companyNewsMap = getLoadNewestData();
        }
        typePopWindow.bindNewData(companyNewsMap);
        // Shows pop_show_view while the popup is open and hides it with INVISIBLE, which keeps its
        // space in the layout.
        typePopWindow.setDismissListener(new LivePopWindow.DismissAndShowListener() {
            @Override
            public void onShow() {
                popShowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                popShowView.setVisibility(View.INVISIBLE);
            }
        });
        typePopWindow.setTreeItemListener(new FilterCourseViews.OnTreeItemClickListener() {
            @Override
            public void treeItem(int position, DirBean item) {
                // The label and paraMap are updated before refresh, because the refresh reads the
                // new type through requestTaskParams. For example, picking the item named "待学习"
                // stores rule id "3", and the next request sends listType=3.
                setFloatText(item);
                mPullRefreshListView.refresh();
            }
        });
    }

    /**
     * An IS_MY_COURSE_ACTIVITY argument of true leaves out the profile header, so the list starts
     * with the filter header and toIndex becomes 1. The inflated header still supplies the views
     * that the steps below look up.
     */
    private void initHeadView() {
        if (getArguments() != null) {
            isMyCourseActivity = getArguments().getBoolean("IS_MY_COURSE_ACTIVITY", false);
        }
        headViewLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.new_my_fragment_header, null);
        headView = headViewLayout.findViewById(R.id.headView);
        mUserName = headViewLayout.findViewById(R.id.userName);
        mYearStudTimeValue = headViewLayout.findViewById(R.id.yearStudTimeValue);
        mSurplusStudIntegralValue = headViewLayout.findViewById(R.id.surplusStudIntegralValue);
        mSurplusStudIntegral = headViewLayout.findViewById(R.id.surplusStudIntegral);
        mExchange = headViewLayout.findViewById(R.id.exchange);
        myInfoViews = headViewLayout.findViewById(R.id.myinfoviews);
        mRedPoint_moneyReportBtn = headViewLayout.findViewById(R.id.redPoint_moneyReport);
        mMoneyReportLayout = headViewLayout.findViewById(R.id.moneyReportLayout);
        // The profile header is added before initFloatLayout adds the filter header, which puts
        // the profile header at position 0 and the filter header at position 1.
        if (!isMyCourseActivity) {
            listView.addHeaderView(headViewLayout);
        } else {
            //未带defaultView且没有了整个headView
            toIndex = 1;
        }

        showHead();
        initHeadEvents();
        initFloatLayout();

        initParty();

        initListReportBtn();
    }

    /**
     * Clicking the report entry opens it in the in-app HTML page and hides the red dot at once,
     * without waiting for the server.
     */
    private void initListReportBtn() {
        mMoneyReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getReportUrl();
                Intent intent = new Intent(getActivity(), CurrencyHtmlActivity.class);
                HTMLParamsBean bean = new HTMLParamsBean(url, "财务报表");
                bean.setFinishedLoad(true);
                // Only report URLs that start with this prefix also pass the show_close flag to
                // the HTML page.
                if (url.startsWith("https://m.learning.example/")) {
                    intent.putExtra("show_close", true);
                }
                intent.putExtra("serializeEntity", bean);
                mRedPoint_moneyReportBtn.setVisibility(View.GONE);
                getActivity().startActivity(intent);
            }
        });

        //请求红点以及入口员工资格
        RequestTask requestTask = new RequestTask(getActivity());
        // Asks index/v2/financialReport, sending the session id, whether to show the report entry
        // at all and whether to mark it with a red dot.
        requestTask.setUrl("index/v2/financialReport")
                .setParams("sid", ZXYApplication.getSid())
                .post(new RequestCallback() {
                    @Override
                    protected void onSuccess(BaseJson json) {
                        // isFinancial sets the report entry's visibility, and redMark sets the
                        // dot's. Both are read from the data object of the response.
                        boolean financial = json.getDataJson().getBoolean("isFinancial");
                        boolean redMark = json.getDataJson().getBoolean("redMark");
                        mMoneyReportLayout.setVisibility(financial ? View.VISIBLE : View.GONE);
                        mRedPoint_moneyReportBtn.setVisibility(redMark ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Builds the report address: the path is passed through RequestTask.getHttpEnvUrl, then the
     * query parameters are appended. The result looks like
     * ...report-form?userId=<my_id>&year=<current year>&company_id=<company_id>&client=4.
     */
    private String getReportUrl() {
        String name_value_sign = "";
        String value_sign;
        String url = name_value_sign + "run-student-mobile/#/report-form";
        url = RequestTask.getHttpEnvUrl(url);
        url = url + "?userId=" + ZXYApplication.getUserBean().getMy_id();

        name_value_sign = "&";
        value_sign = "=";
        // The first parameter already opened the query with "?", so every later parameter joins
        // with "&" and "=".
        url = url + name_value_sign + "year" + value_sign + DateUtils.getCurrentYear();
        url = url + name_value_sign + "company_id" + value_sign  + ZXYApplication.getUserBean().getCompany_id();

        url = url + name_value_sign + "client" + value_sign + "4";
        return url;
    }

    /**
     * Under AppInfoConfigure.IS_A_OS with S_A_USER_BEAN set, the points label, value and exchange
     * link are hidden. INVISIBLE keeps their space, so the header layout does not shift.
     */
    private void initParty() {
        if (AppInfoConfigure.IS_A_OS) {
            if (ZXYApplication.S_A_USER_BEAN != null) {
                mExchange.setVisibility(View.INVISIBLE);
                mSurplusStudIntegral.setVisibility(View.INVISIBLE);
                mSurplusStudIntegralValue.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * There are two copies of the filter bar. One scrolls as a list header and is added through
     * addHeaderView, and the other is fixed in the fragment layout. Both get the same click
     * handling, and setFloatText keeps their titles in step.
     */
    private void initFloatLayout() {
        View headerFloatLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.new_my_fragment_float_layout, null);
        //添加到listview增加数组里，但是这里只负责显示用
        listView.addHeaderView(headerFloatLayout);

        // The fixed copy lives in the fragment layout itself, so it stays in place while the list
        // scrolls.
        View fixedFloatLayout = baseView.findViewById(R.id.new_my_float_layout);

        maps.put(NO_FLOAT_LAYOUT, headerFloatLayout);
        maps.put(FLOAT_LAYOUT, fixedFloatLayout);

        //两个View绑定同事件
        bindFloatEvent(headerFloatLayout);
        bindFloatEvent(fixedFloatLayout);
    }

    /**
     * 绑定顶部设计分类浮动布局展示事件
     */
    private void bindFloatEvent(View viewList) {
        //实列view对象显示的分类的控件id
        //绑定浮动headView坐下角弹窗事件
        viewList.findViewById(R.id.course_more_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                floatPopWindow(v);
            }
        });
    }

    /**
     * Opens the filter popup, always anchored under the fixed bar when the list has data. If the
     * click came from the header copy, the list first scrolls so the fixed bar takes its place.
     * With an empty list the popup opens against the window's decor view instead.
     */
    private void floatPopWindow(View v) {
        // A click on the fixed bar's own button needs no scrolling, so the popup opens under it at
        // once.
        if (maps.get(FLOAT_LAYOUT).findViewById(R.id.course_more_img) == v) {
            typePopWindow.showAsDropDown(maps.get(FLOAT_LAYOUT));
        } else {
            // Only a non-empty list is checked for here, since the list holds CourseBean items. If
            // the list is empty, the scroll below cannot bring the fixed bar into view.
            Object firstData = list.isEmpty() ? null : list.get(0);
            // Example: with firstItem 0, toIndex 2 and courses loaded, the list jumps to position
            // 2 and the fixed bar is shown. If firstItem is already 2 or more, it goes to position
            // 0 instead.
            if (firstItem < toIndex && firstData instanceof CourseBean) {
                listView.setSelection(toIndex);
                maps.get(FLOAT_LAYOUT).setVisibility(View.VISIBLE);
            } else {
                listView.setSelection(0);
            }
            if (firstData instanceof CourseBean) {
                // The 100 ms delay lets the list finish the new selection before the popup is
                // anchored to the fixed bar.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        typePopWindow.showAsDropDown(maps.get(FLOAT_LAYOUT));
                    }
                }, 100);
            } else {
                // With no courses the fixed bar is never shown, so showAsDown anchors the popup to
                // the decor view.
                typePopWindow.showAsDown(getActivity().getWindow().getDecorView());
            }
        }
    }

    /**
     * The scroll callback switches the fixed filter bar on and off as the header copy leaves and
     * enters view.
     */
    private void initListViewEvent() {
        mPullRefreshListView.getmPullRefreshListView().setOnScrollY(new PullToRefreshListView.onScrollY() {
            @Override
            public void onScrollCalback(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Kept for floatPopWindow, which needs the scroll position at the moment of a
                // click.
                firstItem = firstVisibleItem;
                //列表到达固定浮动布局时，显示真正的浮动布局
                if (firstVisibleItem >= toIndex) {
                    // Example with toIndex 2: a first visible position of 2 shows the fixed bar,
                    // while 1 (the header copy still visible) hides it with GONE.
                    maps.get(FLOAT_LAYOUT).setVisibility(View.VISIBLE);
                } else {
                    maps.get(FLOAT_LAYOUT).setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollY(int y) {

            }

        });


        mPullRefreshListView.setOnRefreshingBack(new BasePullToRefreshListView.OnRefreshingBack() {

            @Override
            public void refreshingBack() {
                // The same re-select as in initView: after a refresh, position 2 is restored when
                // the fixed bar is visible. It is posted so the jump happens after the list has
                // laid out.
                if (maps.get(FLOAT_LAYOUT).getVisibility() == View.VISIBLE) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(2);
                        }
                    });

                }
            }
        });

    }


    /**
     * 显示头像(加载头像)
     */
    private void showHead() {
        // With no stored user bean, the name and avatar keep their layout defaults.
        UserBean userBean = Util.getUserBean();
        if (userBean == null) {
            return;
        }

        mUserName.setText(userBean.getName());
        Log.d("devuser", "bean.getHead_photo()=" + userBean.getHead_photo());
        headView.showHead(userBean.getHead_photo());
    }

    /**
     * Creates the controllers and request handlers that the click listeners below use, so it must
     * run before any of those clicks can fire. It also starts the first load of yearly study time
     * and points.
     */
    private void initHeadEvents() {
        controller = new PersonController();
        // Full user-info response: onSuccessHeader opens the profile screen with the parsed data.
        baseLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                onSuccessHeader(params, result);
            }
        });
        courseListController = new CourseListController();
        // Course directory response, started from a list item click and handled by
        // onSuccessCourse.
        courseLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                onSuccessCourse(params, result);
            }
        });
        courseLoadRequestHandler.setNoNeedLoading(false);

        // Yearly study time and points response. Its raw JSON is parsed by
        // analysisYearlyAndIntegral.
        yearlyStudyTimeAndIntegral = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                Log.d("devuser", "result=" + result);
                analysisYearlyAndIntegral(result);

            }
        });

        yearlyStudyTimeAndIntegral.setNoNeedLoading(true);

        // Second user-info response used by updateImage. It only redraws the avatar from the
        // returned head_photo and opens no screen.
        uploadLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                UserInfo userInfo = JsonUtils.parseToObjectBean(result, UserInfo.class);
                headView.showHead(userInfo.getHead_photo());
            }
        });

        uploadLoadRequestHandler.setNoNeedLoading(true);

        // Tapping the avatar checks the network first. Without a network it only shows a toast and
        // sends no request.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    UserBean bean = ZXYApplication.getUserBean();
                    controller.RequestUserInfo(bean.getMy_id(), baseLoadRequestHandler);
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });

        //收藏
        View collectApp = headViewLayout.findViewById(R.id.collectionLayout);
        collectApp.setOnClickListener(this);

        //反馈
        View feedbackApp = headViewLayout.findViewById(R.id.feedbackLayout);
        feedbackApp.setOnClickListener(this);

        //消息
        View messageLayout = headViewLayout.findViewById(R.id.messageLayout);
        messageLayout.setOnClickListener(this);

        View settingHome = headViewLayout.findViewById(R.id.settingHome);
        settingHome.setOnClickListener(this);

        // Item clicks also check the network before requesting the course's directory. The course
        // opens from onSuccessCourse once the response arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    // Header rows added through addHeaderView(View) carry null data, so taps on
                    // the profile or filter header end here.
                    Object obj = parent.getAdapter().getItem(position);
                    if (obj == null) {
                        return;
                    }
                    if (obj instanceof CourseBean) {
                        CourseBean course = (CourseBean) obj;
                        // paramstring is stored now because the directory callback only gets the
                        // response, and it passes this value on when opening the course.
                        paramstring = course.getParamstring();

                        courseListController.requestScormDir(courseLoadRequestHandler, course.getMy_id());
                        // These static fields are set before the response arrives, so the detail
                        // screen can read the score and publishing organisation of the clicked
                        // course.
                        CourseDetailActivity.composite_avg_score = course.getComposite_avg_score();
                        CourseDetailActivity.pulishOrgName = course.getOrgName();
                    }
                } else {
                    ToastUtils.show(getContext(), ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });

        // Called only after yearlyStudyTimeAndIntegral exists. loadStudyTimeAndIntegral also skips
        // the call while that handler is null.
        loadStudyTimeAndIntegral();

        // The points label, its value and the exchange link all open the same points record
        // screen.
        mExchange.setOnClickListener(integralClickener);
        mSurplusStudIntegral.setOnClickListener(integralClickener);
        mSurplusStudIntegralValue.setOnClickListener(integralClickener);

    }
    /**
     * Posts the session-id parameters to the yearly study-time endpoint. The response is handled
     * by analysisYearlyAndIntegral.
     */
    private void loadStudyTimeAndIntegral() {
        if (yearlyStudyTimeAndIntegral != null) {
            yearlyStudyTimeAndIntegral.sendRequest(
                            RequestTask.getUrl("/user/findUserYearlyStudyTimeAndIntegral"),
                            BaseRequestParams.sidParams());
        }

    }
    /**
     * Needs initHeadEvents to have run first, because controller and uploadLoadRequestHandler are
     * created there.
     */
    public void updateImage() {
        UserBean bean = ZXYApplication.getUserBean();
        controller.RequestUserInfo(bean.getMy_id(), uploadLoadRequestHandler);
    }

    /**
     * Shared by the three points views bound in initHeadEvents.
     */
    private View.OnClickListener integralClickener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.startActivity(getActivity(), MyPresentRecordActivity.class);
        }
    };

    @Override
    protected void initEvent() {
    }

    @Override
    public int getLayout() {
        return R.layout.new_my_fragment_layout;
    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public void startParseJson(String json) {
    }

    /**
     * Each pull-down or pull-up load posts to this course list endpoint, with the parameters from
     * requestTaskParams.
     */
    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("/course/myCourseList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // Adds listType only when a filter with a rule id has been chosen. Before any choice, or
        // after picking "全部" (rule id ""), no listType is sent.
        String type = (String) paraMap.get("type");
        if (!TextUtils.isEmpty(type)) {
            map.put("listType", type);
        }
        return map;
    }

    @Override
    public Class<?> parseClass() {
        return CourseBean.class;
    }

    @Override
    public void endParseJson(String json) {
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }


    @Override
    public void netWorkConnected() {
    }

    @Override
    public void netWorkDisConnected() {
    }

    /**
     * Starts the profile screen and passes the parsed UserInfo as the Serializable extra
     * serializeEntity.
     */
    private void onSuccessHeader(Map<String, Object> params, String result) {
        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
        Bundle bundle = new Bundle();
        UserInfo userInfo = JsonUtils.parseToObjectBean(result, UserInfo.class);
        bundle.putSerializable("serializeEntity", userInfo);
        intent.putExtras(bundle);
        ActivityUtils.startActivity(getActivity(), intent);
    }

    /**
     * parseScormDir returning null means the response could not be used, so the common
     * request-error toast is shown.
     */
    public void onSuccessCourse(Map<String, Object> params, String result) {
        ScormCategoryBean scormCategoryBean = courseListController.parseScormDir(result);
        if (scormCategoryBean != null) {
            // Only a client type of "2" opens the course, using the paramstring saved at click
            // time. Any other type shows a toast that the course cannot be viewed.
            if (scormCategoryBean.getClient_type().equals("2")) {
                ActivityUtils.startCourseActivity(getActivity(), scormCategoryBean, 0, paramstring);
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_view_course_detail));
            }
        } else {
            ToastUtils.show(getActivity(), R.string.common_request_exception);
        }
    }


    /**
     * Handles the four header shortcuts registered in initHeadEvents, matched by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //消息
            case R.id.messageLayout:
                ActivityUtils.startActivity(getActivity(), MessageActivity.class);
                break;
            //收藏
            case R.id.collectionLayout:
                ActivityUtils.startActivity(getActivity(), PersonCollectActivity.class);
                break;
            //反馈
            case R.id.feedbackLayout:
                ActivityUtils.startActivity(getActivity(), FeedBackChoiceActivity.class);
                break;
            case R.id.settingHome:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Settings is started for a result with request code 60003, so the result goes
                // back to the host activity.
                ActivityUtils.startActivityForResult(getActivity(), intent, 60003);

                break;
        }
    }


    public void change() {
    }


    /**
     * Fills the points and study-time figures from the response. A missing section leaves its text
     * as it was, and a missing field inside it counts as 0.
     */
    private void analysisYearlyAndIntegral(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("integral")) {
                JSONObject integral = json.getJSONObject("integral");
                if (integral != null) {
                    // Points are cut off, not rounded, before display: a score of 12.9 shows as
                    // "12".
                    double score = integral.has("score") ? integral.getDouble("score") : 0;
                    int wholeScore = (int) score;
                    mSurplusStudIntegralValue.setText(wholeScore + "");
                }
            }
            if (json.has("yearlyStudyTime")) {
                JSONObject yearlyStudyTime = json.getJSONObject("yearlyStudyTime");
                if (yearlyStudyTime != null) {
                    // totaltime is shown as received, with no unit conversion.
                    int totaltime = yearlyStudyTime.has("totaltime") ? yearlyStudyTime.getInt("totaltime") : 0;
                    mYearStudTimeValue.setText(totaltime + "");
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes initReceiver on the same activity, so that no broadcast reaches the fragment
        // after it is destroyed.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Builds the filter tree for the popup. "ParentId" maps to a single ROOT node, and "ROOT" maps
     * to its four children.
     */
    private HashMap<String, List<DirBean>> getLoadNewestData() {
        HashMap<String, List<DirBean>> typeMap = new HashMap<String, List<DirBean>>();
        //课程分类数据添加
        DirBean dirBean = new DirBean();
        List<DirBean> parentList = new ArrayList<DirBean>();
        List<DirBean> childList;
        dirBean = new DirBean();
        dirBean.setMy_id("ROOT");
        parentList.add(dirBean);
        typeMap.put("ParentId", parentList);
        //学习中、待学习、已学习
        childList = new ArrayList<DirBean>();
        dirBean = new DirBean();
        dirBean.setName("全部");
        dirBean.setRule_id("");
        // "全部" starts checked and has an empty rule id, so the first load carries no listType.
        dirBean.setCheck(true);
        childList.add(dirBean);

        dirBean = new DirBean();
        dirBean.setName("待学习");
        dirBean.setRule_id("3");
        childList.add(dirBean);

        dirBean = new DirBean();
        dirBean.setName("学习中");
        dirBean.setRule_id("0");
        childList.add(dirBean);

        dirBean = new DirBean();
        dirBean.setName("已完成");
        dirBean.setRule_id("2");
        childList.add(dirBean);
        typeMap.put("ROOT", childList);
        return typeMap;
    }

    /**
     * Writes the chosen name into the title of both float bars, so the header copy and the fixed
     * copy read the same. It then stores the rule id that requestTaskParams sends on the next
     * load.
     */
    private void setFloatText(DirBean dirBean) {
        for (String key : maps.keySet()) {
            View item = maps.get(key);
            ((TextView) item.findViewById(R.id.course_title_tv)).setText(dirBean.getName());
        }
        paraMap.put("type", dirBean.getRule_id());
    }

    public void setHitImageGone(int visibility) {
    }

    /**
     * Reads the course id, progress, exam status and finish status from the broadcast. A missing
     * progress extra becomes 0, and a null intent is ignored.
     */
    private class UpdateStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            @SuppressLint("NewApi") final String id = intent.getStringExtra("id");
            @SuppressLint("NewApi") final int progress = intent.getIntExtra("progress", 0);
            @SuppressLint("NewApi") final String examSatus = intent.getStringExtra("examStatus");
            @SuppressLint("NewApi") final String finishStatus = intent.getStringExtra("finish_status");
            // Only the extras are read here. The list scan and the adapter refresh both run on
            // the looper of handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatus(id, progress, examSatus, finishStatus);
                }
            });
        }

    }

    /**
     * Updates the first course whose my_id equals id, then posts an adapter refresh. An empty list
     * or empty id does nothing. If no course matches, the adapter is still refreshed.
     */
    private void updateStatus(String id, int progress, String examStatus, String finishStatus) {
        if (ListUtils.isEmpty(list) || TextUtils.isEmpty(id)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                CourseBean bean = list.get(i);
                if (bean.getMy_id().equals(id)) {
                    bean.setProgress(progress);
                    bean.setFinish_status(finishStatus);
                    // Exam status is written only for courses that have an exam id. Progress and
                    // finish status are written for every match.
                    if (!TextUtils.isEmpty(bean.getExam_id())) {
                        bean.setExam_status(examStatus);
                    }
                    break;
                }
            } catch (Exception e) {
                // An exception while checking one item is logged and the scan moves on to the next
                // item.
                e.printStackTrace();
            }
        }

        // notifyDataSetChanged must run on the looper the handler was built with, the thread that
        // created this fragment. The beans above were changed on that same looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

}
