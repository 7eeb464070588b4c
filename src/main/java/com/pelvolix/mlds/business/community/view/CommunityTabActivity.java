/*
 * Hosts the two community lists behind a radio group. Each list fragment is created the first time
 * its button is checked, kept, and shown through RadioGroupFragmentManager in the content
 * container. The static fragmentPosition chooses which button is clicked when the screen is built.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 社区 Tab 入口：全部社区、我的社区
 */
public class CommunityTabActivity extends BaseActivity {

    /**
     * 进入时选中的 tab：0 全部社区，1 我的社区
     */
    public static int fragmentPosition = 0;

    private View baseView;
    private RadioGroupFragmentManager manager;
    private RadioGroup mRgHost;
    private Fragment allCommunityFragment;
    private Fragment myCommunityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_tab);
        setContentView(baseView);
        initUi();
    }

    private void initUi() {
        // titleShowName comes from BaseActivity; when it is empty the default community title is
        // used.
        String title = StringUtils.isEmpty(titleShowName) ? ResourceUtils.getString(R.string.community_tab_title) : titleShowName;
        ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(title);
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.community_tab_content);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    // Created lazily and kept, so switching back reuses the same fragment.
                    if (allCommunityFragment == null) {
                        allCommunityFragment = new AllCommunityFragment();
                    }
                    manager.switchFragments(allCommunityFragment);
                } else if (checkedId == R.id.rb2) {
                    if (myCommunityFragment == null) {
                        myCommunityFragment = new MyCommunityFragment();
                    }
                    manager.switchFragments(myCommunityFragment);
                }
            }
        });
        // The listener is set above first because this click fires it and loads the first
        // fragment.
        mRgHost.getChildAt(fragmentPosition).performClick();
    }
}
