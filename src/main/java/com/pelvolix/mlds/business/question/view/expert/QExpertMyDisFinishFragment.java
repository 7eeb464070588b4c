/*
 * A tab in the current user's discussion area of the expert detail screen that lists discussions.
 * It hides the add-discussion view, builds the list and adapter in EXPERT_MY_REPLAY_TYPE mode, and
 * has QExpertDetailController load the list, with questionEmptyView for the empty state. Tapping a
 * row requests that discussion's detail; onSuccess stores the parsed bean in
 * QDiscussDetailActivity.detailBean and opens that activity. It also registers its controller's
 * refresh listener on the activity's pull-to-refresh scroll view and in QExpertMyDisFragment's
 * static slot, so the parent tab group can reapply it. The host must be a QExpertDetailActivity.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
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

public class QExpertMyDisFinishFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface {

    private ListView mListView;
    private QDiscussDetailAdapter adapter;
    private List<Object> list;

    private QExpertDetailActivity activity;
    private BaseLoadRequestHandler requestHandle;
    private QDiscussBean discussBean;
    private QExpertDetailController controller;

    private View questionEmptyView;
    private ImageView questionEmptyImage;


    @Override
    protected void initView() {
        baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
        mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);

    }

    @Override
    protected void initEvent() {
        activity = (QExpertDetailActivity) getActivity();

        list = new ArrayList<>();
        adapter = new QDiscussDetailAdapter(getActivity(), list, QDiscussDetailAdapter.EXPERT_MY_REPLAY_TYPE, "0");

        controller = new QExpertDetailController(this, getFragTag());
        controller.setUIDao(list, adapter, baseView);
        mListView.setOnItemClickListener(this);

        requestHandle = new BaseLoadRequestHandler(getActivity(), this);

        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_fourteen));

        controller.requestListData(controller.getDao(), questionEmptyView);

        // The scroll view belongs to the activity layout rather than this fragment's baseView, so
        // it is looked up through the activity.
        PullToRefreshScrollView refreshView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
        // The static slot is written before the listener is applied, so
        // QExpertMyDisFragment.getOnRefreshListener2 reports this tab's listener.
        QExpertMyDisFragment.currentOnRefreshListener2 = getOnRefreshListener2();
        refreshView.setOnRefreshListener(QExpertMyDisFragment.currentOnRefreshListener2);
        // Keeping the inner ListView unfocusable stops it from taking focus inside the activity's
        // scroll view.
        mListView.setFocusable(false);
    }

    @Override
    public void onSuccess(Map<String, Object> parameter, String json) {
        QDiscussDetailActivity.detailBean = controller.parseDiscussDetail(json);
        ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!PhoneUtils.isNetworkOk(getActivity())) {
            ToastUtils.show(getActivity(),
                    R.string.common_network_wrong);
            return;
        }
        // This is a plain ListView with no refresh header, so position indexes list directly with
        // no offset.
        discussBean = (QDiscussBean) list.get(position);
        controller.requestDiscussDetail(requestHandle, discussBean.getMy_id());
    }

    @Override
    public int getLayout() {
        return R.layout.question_detail_question_discuss_fragment;
    }

    /**
     * Returns null before initEvent has created the controller, or if fetching the listener throws
     * for any reason; the tab-switch code treats null as "keep the current listener".
     */
    @Override
    public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
        PullToRefreshBase.OnRefreshListener2 tempListener = null;
        try {
            if (controller != null) {
                tempListener = controller.getDisListView().getRefreshListener2();
            }
        } catch (Exception e) {
        }
        return tempListener;
    }
}
