/*
 * Shows a list of courses from course/newestList with both pull-down and pull-up. It hands the
 * URL, parameters, parse class, adapter and list to BasePullToRefreshListView through the
 * ListCallBack methods. loadData chooses the path by fragment tag: for the two category tags it
 * first fetches the course category tree, unless the matching static FilterCourseViews flag is
 * already set, then picks a rule_id in loadFirst and starts the first load. Any other tag starts
 * the load at once. Filters are kept in paras and read again by requestTaskParams on each request.
 * Tapping a row online requests the course directory; offline it opens a downloaded course.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.adapter.AllCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.newhome.cache.NewCourseCache;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新课程
 */
public class MicroLessonListFragment extends SimpleFragment implements ListCallBack {
    private AllCourseAdapter adapter;
    private List<CourseBean> list = new ArrayList<>();
    private BasePullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private CourseListController courseListController;
    /**
     * 初始化课程详情
     */
    private BaseLoadRequestHandler courseLoadRequestHandler;
    /**
     * requestTaskParams sends only "type" and "rule_id" from here. The classify and type titles
     * are stored under other keys and are never sent.
     */
    private HashMap<String, String> paras = new HashMap<>();
    private BaseLoadRequestHandler companyHandler;
    private BaseLoadRequestHandler groupHandler;
    private final String ClassifyTitle = "ClassifyTitle";
    /**
     * The key for putTypeTitle differs in case from "type", so setting a type title does not
     * change the request's type filter.
     */
    private final String TYPE = "TYPE";

    @Override
    public int getLayout() {
        return R.layout.view_list_item;
    }

    @Override
    protected void initView() {
        // Mode BOTH allows pull-down refresh and pull-up paging. This fragment is passed in as the
        // ListCallBack that supplies the URL, parameters, adapter and list.
        mPullRefreshListView = new BasePullToRefreshListView(getActivity(), MicroLessonListFragment.this, PullToRefreshBase.Mode.BOTH);
        adapter = new AllCourseAdapter(getContext(), list);
        listView = mPullRefreshListView.getListView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        courseListController = new CourseListController();
        courseLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> paramMap, String jsonStr) {
                onSuccessCourse(paramMap, jsonStr);
            }
        });
        setListener();
    }


    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of list indexes, hence position-1. The directory answer
                // comes back through courseLoadRequestHandler to onSuccessCourse, and the score
                // and organisation name reach CourseDetailActivity through its static fields.
                if(PhoneUtils.isNetworkOk(getActivity())){
                    //课程详情
                    courseListController.requestScormDir(courseLoadRequestHandler,list.get(position-1).getMy_id());
                    CourseDetailActivity.composite_avg_score = list.get(position-1).getComposite_avg_score();
                    CourseDetailActivity.pulishOrgName = list.get(position-1).getOrgName();
                }else{
                    OfflineCourseInfoBean info = courseListController.searchOfflineCourse(list.get(position-1).getMy_id());
                    // With no network, only courses found by id among the offline courses can
                    // open. Request code 50009 is delivered to the host activity.
                    if(info != null){
                        Intent intent = new Intent(getActivity(), OfflineCourseListActivity.class);
                        intent.putExtra("course_id", info.getCourse_id());
                        intent.putExtra("course_name", info.getName());
                        getActivity().startActivityForResult(intent, 50009);
                    }else{
                        ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
                    }
                }
            }
        });
        // Each category handler parses its answer and, if the answer has entries, picks a rule and
        // starts the first list load.
        companyHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> paramMap, String jsonStr) {
                onSuccessCompany(paramMap, jsonStr);
            }
        });

        groupHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> paramMap, String jsonStr) {
                onSuccessGroup(paramMap, jsonStr);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    public void onSuccessCourse(Map<String, Object> paramMap, String jsonStr) {

        // A client_type of "2" opens the course at index 0. Other values and a failed parse show
        // different toasts.
        ScormCategoryBean bean = courseListController.parseScormDir(jsonStr);
        if(bean != null){
            //当前课程可否进入课程详情
            if(bean.getClient_type().equals("2")){
                ActivityUtils.startCourseActivity(getActivity(),  bean,0);
            }else{
                ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.can_view_course_detail));
            }
        }else{
            ToastUtils.show(getActivity(), R.string.common_request_exception);
        }
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("course/newestList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // Empty or missing values are left out rather than sent blank. For example, paras
        // {type=latest, TYPE=x} sends only type=latest.
        String type = paras.get("type");
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }

        String rule_id = paras.get("rule_id");
        if (!TextUtils.isEmpty(rule_id)) {
            map.put("rule_id", rule_id);
        }

        return map;
    }

    @Override
    public Class<?> parseClass() {
        return CourseBean.class;
    }

    @Override
    public void startParseJson(String jsonStr) {

    }

    @Override
    public void endParseJson(String jsonStr) {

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
    public void loadData() {
        // For the two category tags, the list load waits for the category answer, which leads to
        // loadFirst. If the static flag was already set by an earlier answer, even in another
        // instance, no category request is sent and this method starts no list load itself.
        if (getFragTag().equals("单位课程")) {
            if (FilterCourseViews.isLoadCompany == false) {
                companyHandler.sendRequest(RequestTask.getUrl("course/category"), RequestParams.getEmployCourseCategory());
            }
        } else if (getFragTag().equals("集团课程")) {
            if (FilterCourseViews.isLoadGroup == false) {
                groupHandler.sendRequest(RequestTask.getUrl("course/category"), RequestParams.getGroupCourseCategory());
            }
        } else {
            mPullRefreshListView.fristLoadRequest(true);
        }
        super.loadData();
    }

    @Override
    public List loadLocalCache() {

        return null;
    }

    /**
     * An empty category list returns early, so no list load starts for this tag. Otherwise the
     * list loads first, and the categories are saved to NewCourseCache on a separate thread.
     */
    private void loadCompanyData(final List<DirBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        loadFirst(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new NewCourseCache().saveCompany(list);
            }
        }).start();
    }

    private void loadGroupData(final List<DirBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        loadFirst(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new NewCourseCache().saveGroup(list);
            }
        }).start();
    }

    private void onSuccessCompany(Map<String, Object> paramMap, String jsonStr) {
        Log.d("CourseDebug", "result=" + jsonStr);
        List<DirBean> list = JsonUtils.parseToObjectList(jsonStr, DirBean.class);
        // The flag is static and is set before the list is checked, so even an empty answer stops
        // later instances from asking again.
        FilterCourseViews.isLoadCompany = true;
        loadCompanyData(list);
    }

    private void onSuccessGroup(Map<String, Object> paramMap, String jsonStr) {
        List<DirBean> list = JsonUtils.parseToObjectList(jsonStr, DirBean.class);
        FilterCourseViews.isLoadGroup = true;
        loadGroupData(list);
    }


    /**
     * 加载列表
     *
     * @param list
     */
    private void loadFirst(List<DirBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // The first loop finds the entry whose parent_id is the literal "ParentId", and the second
        // finds that entry's first child, whose rule_id filters the list. For example, [A(parent
        // "ParentId", id 7), B(parent 7, rule 3)] gives dirBean A, firstBean B and rule_id 3.
        DirBean firstBean = null;
        DirBean dirBean = null;
        // without a match both searches keep the last entry
        for (int i = 0; i < list.size(); i++) {
            dirBean = list.get(i);
            if (dirBean.getParent_id().equals("ParentId")) {
                break;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            firstBean = list.get(i);
            if (firstBean.getParent_id().equals(dirBean.getMy_id())) {
                break;
            }
        }

        if (firstBean != null) {
            paras.put("rule_id", firstBean.getRule_id());
        }
        // type is fixed to "latest" for category-driven loads, replacing any earlier value in
        // paras.
        paras.put("type", "latest");
        mPullRefreshListView.fristLoadRequest(true);
    }

    public void reload() {
        mPullRefreshListView.setRefreshing();
    }

    /**
     * Only the keys "type" and "rule_id" affect the course request, and they are read when the
     * next request is built.
     */
    public void putParameter(String key, String value) {
        paras.put(key, value);
    }

    public void putClassifyTitle(String value) {
        paras.put(ClassifyTitle, value);
    }

    public String getClassifyTitle() {
        return paras.get(ClassifyTitle);
    }


    public void putTypeTitle(String value) {
        paras.put(TYPE, value);
    }

    public String getTypeTitle() {
        return paras.get(TYPE);
    }


    public String getParameter(String key) {
        return paras.get(key);
    }
}
