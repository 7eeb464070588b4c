/*
 * Shows a paged list of courses from the /course/CourseNewAndHoteList endpoint inside a scrollable
 * container, with pull refresh turned off and paging driven by load-more. The first time the view
 * is created it builds the list, shows the last cached first page, and then requests page 1. That
 * cache lives in preferences under a key built from CACHE_TAG, type and the user id, and every
 * page-1 answer overwrites it. pageNumber is shared by getParams, the load-more listener, rest and
 * analytical, which uses it to choose between replacing and appending rows. Tapping a row online
 * asks the server for the course directory and opens the course; offline it opens a downloaded
 * copy.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.adapter.AllCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursesListFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

    public static CoursesListFragment newInstance(){
        return new CoursesListFragment();
    }
    private View baseView;
    private PullToRefreshListView pullToRefreshListView;
    private AllCourseAdapter adapter;
    private List<CourseBean> list;
    private ListView mListview;
    private BaseLoadRequestHandler courseLoadRequestHandler;
    private CourseListController courseListController;

    /**
     * Only a prefix: initView appends type and user id once, so the key stays fixed for the life
     * of the view.
     */
    private String CACHE_TAG = "CoursesListFragment_Cache_";
    /**
     * Must be set through setType before the view is created, because initView bakes it into the
     * cache key and getParams sends it with every request.
     */
    private String type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initialised once and then reused, so initView, the cache load
        // and the first request do not repeat when the view is recreated.
        if (baseView == null){
            baseView = inflater.inflate(R.layout.view_list_item,container,false);
            initView();
        }
        return baseView;
    }

    private void initView(){
        courseListController = new CourseListController();
        pullToRefreshListView = (PullToRefreshListView)baseView.findViewById(R.id.pull_refresh_list);
        // Pull gestures are off, so more data comes only through the load-more listener set in
        // setEvents.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview = pullToRefreshListView.getRefreshableView();
        list = new ArrayList<>();
        adapter = new AllCourseAdapter(getActivity(),list);
        adapter.setList(list);
        mListview.setAdapter(adapter);
        mListview.setDividerHeight(0);
        mListview.setDivider(null);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions are one ahead of list indexes, so position 1 maps to list.get(0).
                // The directory answer arrives in onSuccessCourse, and the score and organisation
                // name reach CourseDetailActivity through its static fields.
                if(PhoneUtils.isNetworkOk(getActivity())){
                    //课程详情
                    courseListController.requestScormDir(courseLoadRequestHandler,list.get(position-1).getMy_id());
                    CourseDetailActivity.composite_avg_score = list.get(position-1).getComposite_avg_score();
                    CourseDetailActivity.pulishOrgName = list.get(position-1).getOrgName();
                }else{
                    // Offline, a course can be opened only if it is found by id among the offline
                    // courses. Request code 50009 goes to the host activity's onActivityResult,
                    // not to this fragment.
                    OfflineCourseInfoBean info = courseListController.searchOfflineCourse(list.get(position-1).getMy_id());
                    if(info != null){
                        Intent intent = new Intent(getActivity(), OfflineCourseListActivity.class);
                        intent.putExtra("course_id", info.getCourse_id());
                        intent.putExtra("course_name", info.getName());
                        getActivity().startActivityForResult(intent, 50009);
                    }else{
                        ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.common_network_wrong));
                    }
                }
            }
        });


        // The user id is part of the key, so each user and type keeps its own cached page.
        CACHE_TAG = CACHE_TAG + type + Util.getUserBean().getMy_id();
        // Order matters: the handlers must exist before startRequest, and the cache is shown
        // before the network answer so the list fills at once.
        setEvents();
        initHandler();
        loadCache();
        startRequest();
    }

    private void initHandler(){
        courseLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> paramMap, String jsonStr) {
                onSuccessCourse(paramMap,jsonStr);
            }
        });

        baseLoadRequestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> paramMap, String jsonStr) {
                // analytical fills the list, and only the raw page-1 answer is stored, so
                // loadCache later rebuilds just the first page.
                List<CourseBean> lists = analytical(jsonStr);
                if(pageNumber == 1){
                    PreferencesUtils.putString(CACHE_TAG,jsonStr);
                }

                // 10 matches pageSize in getParams. A page with fewer rows finishes with code 5
                // and a full page with 0, after more data has been set back to available.
                pullToRefreshListView.setHaveMoreData(true);
                if(lists.size() < 10){
                    pullToRefreshListView.loadmoreFinish(5);
                }else{
                    pullToRefreshListView.loadmoreFinish(0);
                }
            }
        });
        // Set on the list handler only; the course directory handler keeps its default.
        baseLoadRequestHandler.setNoNeedLoading(true);
    }

    private BaseLoadRequestHandler baseLoadRequestHandler;

    private int pageNumber = 1;
    /**
     * A new map is built on each call, so every request carries the pageNumber current at send
     * time. partyMember is added only when IS_A_OS is on and S_A_USER_BEAN is set.
     */
    public Map<String, Object> getParams(){
        Map<String,Object> map = new HashMap<>();
        map.put("type", type);
        map.put("sid", ZXYApplication.getSid());
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 10);
        map.put("city_id", "");
        if (AppInfoConfigure.IS_A_OS && ZXYApplication.S_A_USER_BEAN != null){
            map.put("partyMember", "1");
        }
        return map;
    }

    private void startRequest(){
        baseLoadRequestHandler.sendRequest(RequestTask.getUrl("/course/CourseNewAndHoteList"),getParams()) ;
    }

    @Override
    public View getScrollableView() {
        return mListview;
    }

    private void setEvents(){
        pullToRefreshListView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNumber is advanced before sending, so onSuccess and analytical see the new
                // page. For example, after page 1 a load-more requests page 2, and its rows are
                // appended.
                pageNumber++;
                startRequest();
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The list is cleared and the adapter notified at once. It is refilled when the page-1
     * answer is parsed.
     */
    public void rest(){
        pageNumber = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        startRequest();
    }


    public void onSuccessCourse(Map<String, Object> paramMap, String jsonStr) {

        // A client_type of "2" opens the course at index 0. Any other value shows a toast, and a
        // null parse shows a request error.
        ScormCategoryBean bean = courseListController.parseScormDir(jsonStr);
        if(bean != null){
            //当前课程可否进入课程详情
            if(bean.getClient_type().equals("2")){
                ActivityUtils.startCourseActivity(getActivity(), bean,0);
            }else{
                ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.can_view_course_detail));
            }
        }else{
            ToastUtils.show(getActivity(), R.string.common_request_exception);
        }
    }

    /**
     * On page 1 the result replaces the list, and later pages append to it. The adapter is
     * notified when the list is cleared or the page has items, and the parsed list is returned
     * for the page-size check.
     */
    private List<CourseBean> analytical(String jsonStr){
        // The response's "list" value is taken out first. The cache stores the full response, so
        // cached and network answers go through the same path.
        jsonStr = JsonUtils.getKeyResult(jsonStr,"list");
        List<CourseBean> lists = JsonUtils.parseToObjectList(jsonStr,CourseBean.class);
        if(pageNumber == 1){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        if(!ListUtils.isEmpty(lists)){
            list.addAll(lists);
            adapter.notifyDataSetChanged();
        }
        return lists;
    }

    private void loadCache(){
        Log.d("CourseDebug","type = " + type);
        // This runs while pageNumber is still 1, so the cached rows replace the empty list. An
        // empty or missing cache leaves the list as it is.
        String cache = PreferencesUtils.getString(CACHE_TAG);
        if(!TextUtils.isEmpty(cache)){
            analytical(cache);
        }
    }
}
