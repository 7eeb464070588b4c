/*
 * A nested tab container in the expert detail screen that switches child fragments through a
 * SimpleRadioGroup. It tracks which child's refresh listener drives the activity's pull-to-refresh
 * scroll view. That listener lives in a static field shared by all instances, and child tabs such
 * as QExpertMyDisFinishFragment also write to it. getOnRefreshListener2 simply reports the field,
 * so an outer tab group can reapply it.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.widget.RadioGroup;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

public class QExpertMyDisFragment extends SimpleFragment implements QDetailPullViewInteface {
    private SimpleRadioGroup mRadioGroup;

    private QExpertDetailActivity activity;
    private int currentPosition;

    /**
     * Static, so the last writer wins across every instance and every child tab.
     */
    public static PullToRefreshBase.OnRefreshListener2 currentOnRefreshListener2;

    @Override
    protected void initView() {
        mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.flayTabView);
    }

    @Override
    protected void initEvent() {
        activity = (QExpertDetailActivity) getActivity();

        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(0);
        mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                currentPosition = position;
                QDetailPullViewInteface fragment = (QDetailPullViewInteface) mRadioGroup.getFragments()[position];
                PullToRefreshBase.OnRefreshListener2 listener = fragment.getOnRefreshListener2();
                if (listener != null) {
                    activity.getPullRefreshScrollView().setOnRefreshListener(listener);
                }
                // The field is updated even when listener is null, so getOnRefreshListener2 then
                // returns null while the scroll view keeps its previous listener.
                currentOnRefreshListener2 = listener;
            }
        });

    }


    @Override
    public int getLayout() {
        return R.layout.question_activity_detail_expert_my_item_discuss_layout;
    }

    @Override
    public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
        PullToRefreshBase.OnRefreshListener2 tempListener = null;
        try {
            if (currentOnRefreshListener2 != null) {
                tempListener = currentOnRefreshListener2;
            }
        } catch (Exception e) {
        }
        return tempListener;
    }
}
