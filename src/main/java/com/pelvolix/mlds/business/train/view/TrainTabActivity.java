/*
 * Hosts the training section as a radio-group tab bar over one content container, switching
 * between the public-class, my-class and community fragments through RadioGroupFragmentManager.
 * Each fragment is created on its first selection and kept in a field, so returning to a tab
 * reuses the same instance. The static fragmentPosition picks the starting tab by clicking that
 * radio button, which runs the checked-change listener. After that the tab bar is hidden and the
 * title bar is set.
 */
package com.pelvolix.mlds.business.train.view;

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
 *
 * 培训Tab入口
 *
 */
public class TrainTabActivity extends BaseActivity {
    private View baseView;
    private RadioGroupFragmentManager manager;
    private RadioGroup mRgHost; // radio group切换
    /**
     * Static, so it is shared across instances and read when initUi runs; it serves as a child
     * index of rgHost, so it must be within the group's child count.
     */
    public static int fragmentPosition = 0;// 1,为我的培训，跳转过来
    /**
     * 当前显示fragment
     */
    private Fragment currentFragment;
    /**
     * 保留各tab的fragment以保留状态
     */
    private Fragment publicClassTabFragment; // 公开班tab
    private Fragment myClassTabFragment; // 我的班tab
    private Fragment communityTabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.train_fragment_mian);
        setContentView(baseView);
        initUi();
    }

    private void initUi() {
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(),
                R.id.train_tab_content);

        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        if (publicClassTabFragment == null) {
                            publicClassTabFragment = new PublicClassTabFragment();
                        }
                        setCurrentFragment(publicClassTabFragment);
                        break;
                    case R.id.rb2:
                        // The "INDEX" extra, defaulting to 0, is copied into new arguments each
                        // time this tab is picked, replacing the fragment's earlier arguments.
                        int index = getIntent().getIntExtra("INDEX", 0);
                        if (myClassTabFragment == null) {
                            myClassTabFragment = new MyClassTabFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("INDEX", index);
                        myClassTabFragment.setArguments(bundle);
                        setCurrentFragment(myClassTabFragment);
                        break;
                    case R.id.rb3:
                        if (communityTabFragment == null) {
                            communityTabFragment = new CommunityTabFragment();
                        }
                        setCurrentFragment(communityTabFragment);
                        break;
                }
                // Runs on every checked change; an id other than the three tab ids leaves
                // currentFragment unchanged, so the previous fragment is switched to again.
                manager.switchFragments(currentFragment);
            }
        });

        // This call must follow the listener setup so that the click performs the first fragment
        // switch; getChildAt returns null for an out-of-range fragmentPosition.
        mRgHost.getChildAt(fragmentPosition).performClick();
        if (fragmentPosition == 1) {
            mRgHost.setVisibility(View.GONE);
            ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.train_my_class));
        } else {
            //只显示我的班级
            mRgHost.setVisibility(View.GONE);
            ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.train_my_class));
            // In this branch the title is set twice: this later call replaces the my-class title
            // with titleShowName when it is non-empty, or otherwise with the training menu string.
            if (!StringUtils.isEmpty(titleShowName)) {
                ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
            }else {
                ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_train));
            }
        }
    }

    /**
     * 设置当前显示Frament
     *
     * @param fragment
     */
    private void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

}
