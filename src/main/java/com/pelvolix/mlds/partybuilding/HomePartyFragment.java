/*
 * Shows the party-building home tab: a pull-to-refresh list of hot courses, with loading driven by
 * HomePartyContentLayout. initView has to run before initEvent, because the list setup and click
 * handling use the locally stored course list, the request handler and the controller created
 * there. Load status comes back through onSuccess(), onError() and onNoData(), which switch the
 * no_data overlay, while course batches arrive in getData. Tapping a course online requests its
 * SCORM directory, answered in onSuccess(Map, String). Offline, the tap opens a cached offline
 * course if one exists.
 */
package com.pelvolix.mlds.partybuilding;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.home.adapter.HomeHotCourseAdapter;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.controller.LoadDataListener;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.home.view.HomeTitleView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 描述：党建
 */
public class HomePartyFragment extends SimpleFragment implements
        NetWorkReceiverImpl, AdapterView.OnItemClickListener,
        LoadRequesHandlerCallBack, HomeContentLayout.GethotData, LoadDataListener {
    /**
     * Host activity, cast in initEvent; used to build contentView, start activities and show
     * toasts.
     */
    private MainActivity activity;
    private PullToRefreshListView mListView;
    private ListView rListView;
    private HomePartyContentLayout contentView;
    private BaseLoadRequestHandler requestHandle;
    private CourseListController controller;
    private HomeTitleView titleView;
    /**
     * Starts as every CourseBean row in the local LitePal store and is shared with the adapter;
     * getData appends to it or swaps it out.
     */
    private List<CourseBean> list;
    private HomeHotCourseAdapter adapter;
    private View actionBarView;
    /**
     * Last layout bean received, kept so a retry tap on the overlay can apply it again.
     */
    private HomeLoadLayoutBean layoutBean;
    /**
     * Overlay container: it stays visible for both the loading and error states and is hidden only
     * once data is shown.
     */
    private RelativeLayout no_data;
    private LinearLayout loading;
    private LinearLayout error;

    public static final int ALPHA_START = 0;
    public static final int ALPHA_END = 255;
    /**
     * 透明高度的默认值
     */
    private int fadingHeight = 200;

    private Drawable mBgDrawable;


    /**
     * Set only when a load succeeds with no main cache; after that, onError no longer shows the
     * error view.
     */
    private boolean isSuccess = false;

    @Override
    protected void initView() {
        // titleView is later looked up inside this view with the same id.
        actionBarView = baseView
                .findViewById(2131298632);


        no_data = (RelativeLayout) baseView.findViewById(R.id.no_data);
        loading = (LinearLayout) baseView.findViewById(R.id.loading);
        error = (LinearLayout) baseView.findViewById(R.id.error);

        // Retry on tapping the overlay: show loading, reload the hot courses and reapply the last
        // layout bean. Nothing happens before initEvent has created contentView.
        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView != null) {
                    showLoadingView();
                    contentView.loadHotCourseData();
                    if (layoutBean != null) {
                        contentView.setHomeLoadLayoutBean(layoutBean);
                    }
                }
            }
        });

        // This fragment is the callback, so the course-directory response from onItemClick arrives
        // in onSuccess(Map, String).
        requestHandle = new BaseLoadRequestHandler(getActivity(),
                HomePartyFragment.this);

        // 课程控制器
        controller = new CourseListController();
        // 课程数据
        list = DataSupport.findAll(CourseBean.class);
    }

    /**
     * 显示error错误界面
     */
    private void showErrorView() {
        // Each state helper does nothing unless all three overlay views were found.
        if (no_data != null && loading != null && error != null) {
            no_data.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示加载中
     */
    private void showLoadingView() {
        if (no_data != null && loading != null && error != null) {
            no_data.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏view
     */
    private void hideView() {
        if (no_data != null && loading != null && error != null) {
            no_data.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // Must come before initListView, which builds contentView with this activity.
        activity = (MainActivity) getActivity();
        initListView();
        titleView = (HomeTitleView) actionBarView
                .findViewById(2131298632);
        TypedArray actionbarSizeTypedArray = activity
                .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float actionBarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        // The TypedArray is recycled right after its one value is read.
        actionbarSizeTypedArray.recycle();

        titleView.setScanBtnVisibility(View.GONE);// 设置扫一扫图片隐藏

        Drawable drawable = null;

        // Tries the skin resources first; on any exception it falls back to the app's own
        // common_actionbar_bg drawable, resolved by name in this package.
        try {
            drawable = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));//使用的状态栏资源id
        } catch (Exception e) {
            drawable = getResources().getDrawable(getResources()
                    .getIdentifier("common_actionbar_bg", "drawable", getContext().getPackageName()));
        }

        // setActionBarBgDrawable declares a checked Exception, so any failure is only printed.
        try {
            setActionBarBgDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 隐藏或显示 hot图标
     *
     * @param visibility
     */
    public void setHitImageGone(int visibility) {
        if (titleView != null) {
            titleView.setHitImageGone(visibility);
        }
    }

    /**
     * Stores the bean for retries, then applies it. contentView only exists after initEvent, so
     * this must not be called earlier.
     */
    public void setHomeListBeans(HomeLoadLayoutBean layoutBean) {
        this.layoutBean = layoutBean;
        contentView.setHomeLoadLayoutBean(layoutBean);
    }

    @Override
    public int getLayout() {
        return R.layout.party_fragment_home_page;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 初始化listview
     */
    private void initListView() {

        mListView = (PullToRefreshListView) baseView
                .findViewById(R.id.party_pull_refresh_list);
        // rListView is the plain ListView inside the pull-to-refresh wrapper; the adapter and the
        // click listener go on it.
        rListView = mListView.getRefreshableView();
        adapter = new HomeHotCourseAdapter(getActivity(), list);
        contentView = new HomePartyContentLayout(activity, mListView);
        // Registered before loading starts so that load status reaches onSuccess(), onError() and
        // onNoData().
        contentView.setLoadDataListener(this);
        // 加载课程数据
        contentView.loadHotCourseData();
        contentView.setGethotData(this);
        rListView.setOnItemClickListener(this);
        rListView.setAdapter(adapter);


        // The action bar ends up in the fixed color RGB(53, 54, 59), which is set again on the
        // next line.
        updateActionBarAlpha(0);
        actionBarView.setBackgroundColor(Color.rgb(53, 54, 59));




        // Both scroll callbacks are empty, so scrolling never changes the action bar.
        mListView.setOnScrollY(new PullToRefreshListView.onScrollY() {
            @Override
            public void onScrollY(int y) {
            }

            @Override
            public void onScrollCalback(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });



    }


    //获取首页热门课程数据刷新列表
    @Override
    public void getData(List<CourseBean> list, int type) {
        // type 0 appends the batch to the current list, so 10 stored rows plus 5 new ones give 15.
        // type 1 replaces the list with the passed one. Other types are ignored, as is any call
        // made before the adapter exists.
        switch (type) {
            case 0:
                if (adapter != null) {
                    this.list.addAll(list);
                    adapter.setList(this.list);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 1:
                if (adapter != null) {
                    this.list.clear();
                    // From here on, the fragment and the adapter both hold the caller's list
                    // object.
                    this.list = list;
                    adapter.setList(this.list);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 点击热门课程进入课程详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (PhoneUtils.isNetworkOk(activity)) { // 网络连接了
            CourseBean courseBean = null;
            // The item is read from the parent's adapter; rows that are not CourseBean are
            // ignored.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof CourseBean) {
                courseBean = (CourseBean) object;
                // 根据课程id（my_id）请求课程详情的的网络数据
                controller.requestScormDir(requestHandle,
                        courseBean.getMy_id());
                // Static fields are set before the directory response arrives, so the detail
                // screen can read the score and the organization name.
                CourseDetailActivity.composite_avg_score = courseBean
                        .getComposite_avg_score();
                CourseDetailActivity.pulishOrgName = courseBean
                        .getOrgName();
            }

        } else {
            // 网络没有连接，那么就到本地库中查询这条记录
            CourseBean item = null;
            Object itemObj = parent.getAdapter().getItem(position);
            if (itemObj != null && itemObj instanceof CourseBean) {
                item = (CourseBean) itemObj;
            } else {
                return;
            }
            // 先到本地库中查，如果有则打开这个页面
            OfflineCourseInfoBean offlineCourse = controller
                    .searchOfflineCourse(item.getMy_id());
            if (offlineCourse != null) {
                // 有这条数据，那么就跳转到下一个列表页面
                Intent intent = new Intent(activity,
                        OfflineCourseListActivity.class);
                intent.putExtra("course_id",
                        offlineCourse.getCourse_id());
                intent.putExtra("course_name",
                        offlineCourse.getName());
                activity.startActivityForResult(intent, 50009);
            } else {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
            }
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String jsonData) {
        // A parse result of null gives a request-exception toast. A client_type of "2" opens the
        // course player at index 0; any other type shows a toast that the course can only be
        // viewed in detail.
        ScormCategoryBean scormCategory = controller.parseScormDir(jsonData);

        if (scormCategory != null) {
            if (scormCategory.getClient_type().equals(
                    "2")) {
                // 跳转到课程播放界面
                ActivityUtils.startCourseActivity(activity,
                        scormCategory, 0);
            } else {
                ToastUtils
                        .show(activity,
                                ResourceUtils.getString(R.string.can_view_course_detail));
            }
        } else {
            ToastUtils.show(activity, R.string.common_request_exception);
        }
    }

    public void setActionBarAlpha(int alpha) throws Exception {
        actionBarView.setBackgroundColor(Color.rgb(53, 54, 59));
    }

    /**
     * Wraps setActionBarAlpha's checked exception so callers need no try block; failures are only
     * printed.
     */
    void updateActionBarAlpha(int alpha) {
        try {
            setActionBarAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess() {//有数据
        // Both branches hide the overlay; isSuccess is recorded only when there is no main cache.
        if (PreferencesDB.gethasMainCache()) {
            hideView();
        } else {
            isSuccess = true;
            hideView();
        }

    }

    @Override
    public void onError() {//加载失败
        // With a main cache the overlay is simply hidden. Without one, the error view appears only
        // if no load has succeeded yet, so a failed refresh after a good load keeps the content
        // visible.
        if (PreferencesDB.gethasMainCache()) {
            hideView();
        } else {
            if (!isSuccess) {
                showErrorView();
            }
        }
    }

    @Override
    public void onNoData() {//没有数据
    }

    @Override
    public void netWorkConnected() {

    }

    @Override
    public void netWorkDisConnected() {

    }

    @Override
    public void notifyAdapter() {

    }


    public void setActionBarBgDrawable(Drawable drawable) throws Exception {
    }

}
