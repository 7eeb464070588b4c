/*
 * One page of the expert list, bound to a single topic. setData must be called before initEvent,
 * because the controller is built with the topic's id. Tapping a row requests that expert's detail
 * through requestHandle; onSuccess parses it into QExpertDetailActivity.detailBean and then opens
 * that activity. On return, onResume copies the follow state left in the detail activity's static
 * fields into the tapped bean. Scroll events drive the question fragment's header hiding and its
 * to-top button.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.expert.QExpertAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertController;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QExpertItemFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    private PullToRefreshListView allRefreshListView;
    private ListView mAllListView;
    private QExpertAdapter allAdapter;
    private List<Object> allList;
    private QExpertController controller;
    private QTopicBean topicBean;
    private MainActivity activity;
    private BaseLoadRequestHandler requestHandle;
    private QExpertBean qExpertBean;

    @Override
    protected void initView() {
        allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mAllListView = allRefreshListView.getRefreshableView();

    }

    @Override
    public void initEvent() {
        activity = (MainActivity) getActivity();
        // topicBean is null here unless setData was called first, and then this line throws.
        controller = new QExpertController(this, getFragTag(), topicBean.getMy_id());
        allList = new ArrayList<>();
        allAdapter = new QExpertAdapter(getActivity(), allList,
                QExpertAdapter.HOME_TAG, this);
        // allList and allAdapter are handed to the controller as the same instances the ListView
        // shows, before the first list request is issued.
        controller.setUIDao(allList, allAdapter, baseView);
        mAllListView.setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
        controller.requestListData(controller.getDao());
        mAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                activity.getQuestionFragment().hideView(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The to-top button is managed only while QuestionFragment's pager is at position
                // 2; a last visible row index of 7 or more shows it, so 7 shows it and 6 hides it.
                if (QuestionFragment.currentViewPagerPostion == 2) {
                    int lastPostion = mAllListView.getLastVisiblePosition();
                    if (lastPostion >= 7) {
                        activity.getQuestionFragment().getToTopView().setVisibility(View.VISIBLE);

                    } else {
                        activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    public void setData(QTopicBean topicBean) {
        this.topicBean = topicBean;
    }

    @Override
    public void onSuccess(Map<String, Object> parameter, String json) {
        // The static detailBean is set before the activity starts, because QExpertDetailActivity
        // and QExpertDiscussView read it during setup.
        QExpertDetailActivity.detailBean = controller.parseExpertDetail(json);
        ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        if (!PhoneUtils.isNetworkOk(getActivity())) {
            ToastUtils.show(getActivity(),
                    ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // Subtracting one skips the header row the pull-to-refresh list places before the data, so
        // the first data row at position 1 maps to allList index 0.
        qExpertBean = (QExpertBean) allList.get(position - 1);
        controller.requestExpertDetail(requestHandle, qExpertBean.getMy_id());
    }

    @Override
    public int getLayout() {

        return R.layout.question_fragment_qexpert_item_layout;
    }

    public List<?> getList() {
        return allList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFreshData is a static flag shared through QExpertDetailActivity; updateView clears it
        // so the refresh happens once.
        if (QExpertDetailActivity.isFreshData)
            updateView();
    }

    public void updateView() {
        QExpertDetailActivity.isFreshData = false;
        // Only the bean last tapped here is updated; if none was tapped, the flag is still cleared
        // and the list is left as it is.
        if (qExpertBean != null) {
            qExpertBean.setCheck_follow(QExpertDetailActivity.cheouk_follow);
            allAdapter.notifyDataSetChanged();
        }

    }

    public void toTop() {
        if (mAllListView != null) {
            mAllListView.setSelection(0);
        }
    }

}
