/*
 * Lists the user's own topics in a pull-to-refresh list and opens TopicDetailsActivity with the
 * tapped TopicBean. Loading is delegated to a PersonController bound to the shared list, adapter
 * and base view. initView must run before initEvent, since initEvent uses title and mListView, and
 * onDestroy asks the controller to save its cache.
 */
package com.pelvolix.mlds.business.topic.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的专题界面
 */
public class TopicMyActivity extends SimpleActivity implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{

    /**
     * Shared with the controller through setUIDao; entries are cast to TopicBean on tap.
     */
    private List<Object> list;
    private TopicAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView rListView;
    private PersonController personController;
    private TitleView title;
    @Override
    protected void initEvent() {
        list = new ArrayList<Object>();
        adapter = new TopicAdapter(mContext, list);
        personController = new PersonController(ResourceUtils.getString(R.string.new_my_info_my_topic), mContext);
        title.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_topic_lab));
        // list, adapter and view are bound to the controller before data is requested through its
        // dao.
        personController.setUIDao(list, adapter, baseView);
        personController.requestListData(personController.getDao());
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.title_bar_layout);
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
    }

    @Override
    public int getLayout() {
        return R.layout.topic_activity_my;
    }

    public List<Object> getList(){
        return this.list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the header row that PullToRefreshListView adds to its ListView, so
        // tapping position 1 opens list element 0.
        ActivityUtils.startActivity(mActivity, TopicDetailsActivity.class, (TopicBean)list.get(position - 1));
    }

    @Override
    protected void onDestroy() {
        // The controller's cache is saved before the base class runs its own teardown.
        personController.saveCacheData();
        super.onDestroy();
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        // No SimpleController is used because loading goes through PersonController; onSuccess
        // below also ignores its results.
        return null;
    }

    @Override
    public void onSuccess(Map<String, Object> baseEntity, String resultInfo) {

    }
}
