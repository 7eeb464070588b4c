/*
 * A RelativeLayout that inflates one of two discussion layouts and wires its tab bar. If
 * QExpertDetailActivity.detailBean reports check_myself as "1" it uses the "my discuss" layout,
 * otherwise the general one. Selecting a tab recolours three underline views and points the host
 * activity's pull-to-refresh scroll view at the refresh listener of that tab's fragment. The
 * context must be a QExpertDetailActivity, and detailBean must be set before construction, because
 * the constructor reads both.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

public class QExpertDiscussView extends RelativeLayout {
    private QExpertDetailActivity activity;

    private SimpleRadioGroup mRadioGroup;
    private SkinView tabLineView1;
    private SkinView tabLineView2;
    private SkinView tabLineView3;

    public QExpertDiscussView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated under any other activity.
        activity = (QExpertDetailActivity) context;

        // getCheck_myself() must not be null here, or equals throws; only the exact string "1"
        // selects the "my" layout.
        if (QExpertDetailActivity.detailBean.getCheck_myself().equals("1"))
            LayoutInflater.from(context).inflate(R.layout.question_activity_detail_expert_my_discuss_layout, this,
                    true);
        else
            LayoutInflater.from(context).inflate(R.layout.question_activity_detail_expert_discuss_layout, this, true);
        // initView must follow inflation, because findViewById only finds the inflated children;
        // initEvent must follow initView, because it uses mRadioGroup.
        initView();
        initEvent();
    }

    private void initView() {
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
        tabLineView1 = (SkinView) findViewById(R.id.tabLineView1);
        tabLineView2 = (SkinView) findViewById(R.id.tabLineView2);
        tabLineView3 = (SkinView) findViewById(R.id.tabLineView3);
    }

    private void initEvent() {
        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(0);

        mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                setTabLineView(position);
                // Each tab fragment must implement QDetailPullViewInteface or this cast fails; a
                // null listener leaves the previously set one on the scroll view.
                QDetailPullViewInteface fragment = (QDetailPullViewInteface) mRadioGroup.getFragments()[position];
                PullToRefreshBase.OnRefreshListener2 listener = fragment.getOnRefreshListener2();
                if (listener != null) {
                    activity.getPullRefreshScrollView().setOnRefreshListener(listener);
                }
            }
        });
    }

    /**
     * Positions 0 to 2 map to tabLineView1 to tabLineView3; for example, position 1 paints
     * tabLineView2 "tab_menu_pre_color" and the other two "new_my_bgroud", while any other
     * position changes nothing.
     */
    private void setTabLineView(int position) {
        switch (position) {
            case 0:
                tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                tabLineView3.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 1:
                tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                tabLineView3.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 2:
                tabLineView3.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                break;
        }
    }

    public SimpleRadioGroup getmRadioGroup() {
        return mRadioGroup;
    }

    public void refreshView(){
    }
}
