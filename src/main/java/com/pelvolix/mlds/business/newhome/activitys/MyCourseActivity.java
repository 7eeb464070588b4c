/*
 * Shows the user's courses in a pull-to-refresh list and opens a course when a row is tapped. The
 * ListCallBack methods give the list view the course-list URL, the paging params unchanged,
 * CourseBean as the row type, and the shared list and adapter. Tapping a row while online requests
 * that course's SCORM directory through courseListController. The response arrives in
 * onSuccessCourse, which opens the course only when its client_type is "2".
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.newhome.adapter.NewMyCourseAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends SimpleActivity implements ListCallBack {

    private TitleView title;
    private BasePullToRefreshListView mPullRefreshListView;
    private NewMyCourseAdapter adapter;
    /**
     * The same instance is handed to the adapter and returned from getList, so both see the rows
     * the list view loads.
     */
    private List<CourseBean> list = new ArrayList<>();
    private ListView listView;
    private BaseLoadRequestHandler courseLoadRequestHandler;
    private CourseListController courseListController;

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent("我的微课");
        // The activity is passed twice, as context and as the ListCallBack supplying URL, params
        // and row type. Mode.BOTH allows pulling from both ends.
        mPullRefreshListView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);

        adapter = new NewMyCourseAdapter(this, list);

        listView = mPullRefreshListView.getListView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        mPullRefreshListView.fristLoadRequest(false);
        initHeadEvents();

    }

    private void initHeadEvents() {
        courseListController = new CourseListController();
        // Every successful directory response is routed to onSuccessCourse. No onError handling is
        // supplied here.
        courseLoadRequestHandler = new BaseLoadRequestHandler(MyCourseActivity.this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> values, String info) {
                onSuccessCourse(values, info);
            }

        });
        courseLoadRequestHandler.setNoNeedLoading(false);
        //条目点击事件
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Without a network no request is sent and only a toast is shown.
                        if (PhoneUtils.isNetworkOk(view.getContext())) {
                            // The row comes through adapterView's adapter, not list, so position i
                            // stays aligned if the ListView adds header rows. Null or
                            // non-CourseBean items are ignored.
                            Object obj = adapterView.getAdapter().getItem(i);
                            if (obj != null && obj instanceof CourseBean) {
                                CourseBean courseBean = (CourseBean) obj;
                                courseListController.requestScormDir(courseLoadRequestHandler, courseBean.getMy_id());
                                //评分
                                CourseDetailActivity.composite_avg_score = courseBean.getComposite_avg_score();
                                CourseDetailActivity.pulishOrgName = courseBean.getOrgName();
                            }
                        } else {
                            ToastUtils.show(MyCourseActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
                        }

                    }
                }
        );
    }

    //课程
    public void onSuccessCourse(Map<String, Object> values, String info) {
        // A null parse result shows the request-exception toast.
        ScormCategoryBean objData = courseListController.parseScormDir(info);
        if (objData != null) {
            //判断是否支持移动端
            if (objData.getClient_type().equals("2")) {
                ActivityUtils.startCourseActivity(MyCourseActivity.this,objData,0);
            } else {
                ToastUtils.show(MyCourseActivity.this, ResourceUtils.getString(R.string.can_view_course_detail));
            }

        } else {
            ToastUtils.show(MyCourseActivity.this, R.string.common_request_exception);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.new_activity_main;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    //重写ListCallBack接口
    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("/course/myCourseList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Params are returned unchanged, so only what the list view itself adds is sent.
        return params;
    }

    @Override
    public Class<?> parseClass() {
        return CourseBean.class;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List loadLocalCache() {
        // No local cache is supplied for this list.
        return null;
    }

    @Override
    public void startParseJson(String info) {

    }

    @Override
    public void endParseJson(String info) {

    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

}
