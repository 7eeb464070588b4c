/*
 * Shows an exam list screen with its own action bar, whose back button closes the activity.
 * initEvent wires the title and back button, then initListView finds the pull-to-refresh list and
 * creates an adapter over a new empty list. It also configures a SimpleFragmentDao with the
 * ExamBean type, that list, the adapter and first-page request parameters.
 */
package com.pelvolix.mlds.business.exam.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.exam.adapter.BaseExampAdapter;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamNewActivity extends SimpleActivity {

    private TextView action_bar_title;
    private FrameLayout back;
    private ListAdapter adapter;
    private List list;
    private PullToRefreshListView rListView;
    private ListView mListView;
    private BasePullToRefreshListView baseListView;

    @Override
    public int getLayout() {
        return cn.com.crc.mlearning.R.layout.activity_exam_new;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initEvent() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        back = (FrameLayout) findViewById(cn.com.crc.mlearning.R.id.back);
        // The activity itself is the listener; onClick below finishes it when the back view is
        // clicked.
        back.setOnClickListener(this);
        action_bar_title.setText(getString(cn.com.crc.mlearning.R.string.main_menu_exam));
        initListView();

    }

    private void initListView(){
        rListView = (PullToRefreshListView) baseView
                .findViewById(cn.com.crc.mlearning.R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
        list = new ArrayList();
        adapter = new BaseExampAdapter(this, list, "");

        // The session id comes from the application, and the request asks for page 1 with 10 items
        // per page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", 1);

        SimpleFragmentDao dao = new SimpleFragmentDao();
        dao.setJsonBean(ExamBean.class);
        dao.setRequestUrl("");
        dao.setParams(params);
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base activity's own click handling still applies before the back
        // check.
        super.onClick(v);
        if (v.getId() == cn.com.crc.mlearning.R.id.back) {
            finish();
        }

    }
}
