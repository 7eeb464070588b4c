/*
 * Hosts an AllMemberPagerFragment in the frg_member_all container under an action bar titled from
 * xyq_classmete_list_title, with the send and share controls hidden.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ClassmateListActivity extends BaseActionbarActivity {

    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated before super.onCreate so that getBaseView returns this view while the base
        // activity sets up.
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_classmate_list);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
        AllMemberPagerFragment newFragment = new AllMemberPagerFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost that this transaction can be lost if the activity is then
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frg_member_all, newFragment).commitAllowingStateLoss();
        findViewById(R.id.common_activity_share).setVisibility(View.GONE);
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.xyq_classmete_list_title);
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

}
