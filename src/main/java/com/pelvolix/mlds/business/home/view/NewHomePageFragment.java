/*
 * Hosts the home page: a pull-to-refresh list of hot courses below a header whose background fades
 * in as the list scrolls. The list starts with courses stored in the local LitePal database, then
 * HomeContentLayout feeds new data back through getData, either appending or replacing. Tapping a
 * course with network access requests its SCORM directory, whose reply is handled in onSuccess;
 * without network it looks for an offline copy. initEvent uses actionBarView and list, which
 * initView assigns, so initView must run first.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.home.adapter.HomeHotCourseAdapter;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.controller.OnScrollYListener;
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
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 首页主界面
 *
 */
public class NewHomePageFragment extends SimpleFragment implements NetWorkReceiverImpl,
        AdapterView.OnItemClickListener,LoadRequesHandlerCallBack,HomeContentLayout.GethotData {
    /**
     * Alpha bounds for the header background; 0 is fully transparent and 255 fully opaque.
     */
    public static final int ALPHA_START = 0;
    public static final int ALPHA_END = 255;

    private Drawable mBgDrawable;
    private MainActivity activity;

    private HomeTitleView titleView;
    private PullToRefreshListView mListView;
    private ListView rListView;
    private HomeContentLayout contentView;
    private List<CourseBean> list;
    private HomeHotCourseAdapter adapter;
    private BaseLoadRequestHandler requestHandle;
    private CourseListController controller;

    private View actionBarView;
    /**
     * Scroll distance in pixels over which the header background goes from transparent to opaque.
     */
    private int fadingHeight = 200;

    @Override
    protected void initEvent() {
        activity = (MainActivity) getActivity();
        initListView();
        titleView = (HomeTitleView) actionBarView.findViewById(R.id.main_fragment_head);
        TypedArray actionBarAttrs = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarAttrs.getDimension(0, 0f);
        actionBarAttrs.recycle();

        //设置顶部背景
        Drawable bg = null;
        try {
            // The skin package's drawable is tried first; any exception falls back to the app's
            // own drawable of the same name.
            bg = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));
        } catch (Exception e) {
            bg = getResources().getDrawable(getResources().getIdentifier("common_actionbar_bg", "drawable", getContext().getPackageName()));
        }
        try {
            // The call throws when actionBarView is unset; the exception is only logged, so the
            // header keeps its layout background.
            setActionBarBgDrawable(bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        actionBarView = baseView.findViewById(R.id.main_fragment_head);
        // The handler is built with this fragment as its callback, so replies to requests made
        // through it arrive in onSuccess.
        requestHandle=new BaseLoadRequestHandler(getActivity(),this);
        controller= new CourseListController();
        // Courses saved earlier in the local database become the adapter's first data, before any
        // network load.
        list= DataSupport.findAll(CourseBean.class);
    }


    public void setHitImageGone(int visibility){
        if(titleView!=null) titleView.setHitImageGone(visibility);
    }

    public void setHomeListBeans(HomeLoadLayoutBean listBeans) {
        // contentView is created in initListView, so calling this earlier throws a
        // NullPointerException.
        contentView.setHomeLoadLayoutBean(listBeans);
    }

    @Override
    public int getLayout() {
        return R.layout.main_fragment_home_page;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initListView() {
        mListView = (PullToRefreshListView) baseView
                .findViewById(R.id.pull_refresh_list);
        rListView = mListView.getRefreshableView();
        adapter=new HomeHotCourseAdapter(getActivity(),list);
        contentView = new HomeContentLayout(activity, mListView);
        contentView.loadHotCourseData();
        contentView.setGethotData(this);
        rListView.setOnItemClickListener(this);
        rListView.setAdapter(adapter);
        //监听滑动的距离
        rListView.setOnScrollListener(new OnScrollYListener(rListView) {
            @Override
            protected void onScrollY(int scrollY) {
                // Integer mapping of scroll to alpha: 100 px gives 100 * 255 / 200 = 127, 200 px
                // gives 255, and anything past 200 stays at 255. Multiplying before dividing keeps
                // the ramp from collapsing to 0.
                if (scrollY <= 0) {
                    updateActionBarAlpha(0);
                } else if (scrollY <= fadingHeight && scrollY > 0) {
                    updateActionBarAlpha(0 + scrollY * 255 / fadingHeight);
                } else {
                    updateActionBarAlpha(255);
                }
            }
        });
    }

    @Override
    public void getData(List<CourseBean> list, int type) {
        // Type 0 appends the new courses to the current list, type 1 replaces it, and any other
        // type is ignored.
        switch (type){
            case 0:
                if(adapter!=null){
                    this.list.addAll(list);
                    adapter.setList(this.list);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if(adapter!=null){
                    // The old list is emptied and then replaced by the caller's list, so later
                    // type-0 appends go into that list object.
                    this.list.clear();
                    this.list=list;
                    adapter.setList(this.list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (PhoneUtils.isNetworkOk(activity)) {
            // The item comes from the parent's adapter rather than the list field, and the
            // instanceof check skips any row that is not a course.
            Object itemObj = parent.getAdapter().getItem(position);
            if(itemObj!=null&&itemObj instanceof CourseBean){
                CourseBean item =(CourseBean) itemObj;
                controller.requestScormDir(requestHandle,item.getMy_id());
            }
        }
        // 无网络,查找离线课程
        else {
            Object itemObj = parent.getAdapter().getItem(position);
            CourseBean bean=null;
            if(itemObj!=null&&itemObj instanceof CourseBean){
                bean =(CourseBean) itemObj;
            }
            if(bean==null){
                return;
            }
            // 无网络,查找离线课程
            OfflineCourseInfoBean offBean = controller.searchOfflineCourse(bean.getMy_id());
            // 找到离线课程，进入离线课程详情界面
            if (offBean != null) {
                Intent intent = new Intent(activity, OfflineCourseListActivity.class);
                intent.putExtra("course_id", offBean.getCourse_id());
                intent.putExtra("course_name", offBean.getName());
                // The result comes back to the activity's onActivityResult under this request
                // code.
                activity.startActivityForResult(intent, 50009);
            }
            // 未找到，提示不能打开课程详情
            else {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
            }
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String response) {
       //处理ScormDir的返回数据
        ScormCategoryBean categoryBean = controller.parseScormDir(response);
        if (categoryBean != null) {
            // Only a course with client type "2" opens; a parsed course of any other type shows a
            // message instead, and a failed parse shows a request-error message.
            if (categoryBean.getClient_type().equals("2")) {
                ActivityUtils.startCourseActivity(activity, categoryBean, 0);
            } else {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
            }
        }else {
            ToastUtils.show(activity, R.string.common_request_exception);
        }
    }

    public void setActionBarBgDrawable(Drawable drawable) throws Exception {
        if (actionBarView == null) {
            throw new Exception("Please try to binding the actionBar before set it's background.");
        } else {
            mBgDrawable = drawable;
            // The given drawable is stored at alpha 0, but the view immediately shows the
            // new_top_bg drawable; the stored drawable appears only once setActionBarAlpha gets an
            // alpha of 10 or more.
            mBgDrawable.setAlpha(ALPHA_START);
            actionBarView.setBackgroundDrawable(mBgDrawable);
            actionBarView.setBackgroundDrawable(getResources().
                    getDrawable(getResources().
                            getIdentifier("new_top_bg", "drawable", getActivity().getPackageName())));
        }
    }

    public void setActionBarAlpha(int alpha) throws Exception {
        if (actionBarView == null || mBgDrawable == null) {
            throw new Exception("acitonBar is not binding or bgDrawable is not set.");
        } else {
            // Below 10 the fixed top drawable is shown: a 7 px scroll gives 7 * 255 / 200 = 8 and
            // keeps it, while 8 px gives 10 and switches to the faded drawable.
            if(alpha<10){
                actionBarView.setBackgroundDrawable(getResources().
                        getDrawable(getResources().
                                getIdentifier("new_top_bg", "drawable", getActivity().getPackageName())));
            }else{
                mBgDrawable.setAlpha(alpha);
                actionBarView.setBackgroundDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Wraps setActionBarAlpha so scroll callbacks only log the exception thrown before the header
     * or its drawable is set.
     */
    void updateActionBarAlpha(int y) {
        try {
            setActionBarAlpha(y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
