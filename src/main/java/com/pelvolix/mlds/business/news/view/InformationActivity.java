/*
 * Shows a titled news screen that holds one NewsFragment and asks it to load data once. onCreate
 * reuses a fragment already registered under the tag "information_new_fragment", or adds a new one
 * to the information_fragment container. onResume then calls loadData only on the first resume of
 * this instance, guarded by isLoad.
 */
package com.pelvolix.mlds.business.news.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.fragments.NewsFragment;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class InformationActivity extends BaseActivity {
    private NewsFragment newsFragment;
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_layout);
        TitleView title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_news));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first keeps a recreated activity from adding a second
        // fragment on top of the one the FragmentManager restored.
        newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("information_new_fragment");
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            // commitAllowingStateLoss does not throw if the state has already been saved, but in
            // that case the add can be lost.
            fragmentManager.beginTransaction().add(R.id.information_fragment,newsFragment,"information_new_fragment")
                    .commitAllowingStateLoss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // isLoad is not saved in the bundle, so a recreated activity loads again, while later
        // resumes of the same instance do not.
        if (!isLoad){
            isLoad = true;
            // newsFragment is set on both branches of onCreate, so it is not null by the time
            // onResume runs.
            newsFragment.loadData();
        }
    }
}
