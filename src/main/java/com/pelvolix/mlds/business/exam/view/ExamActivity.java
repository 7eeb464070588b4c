/*
 * Hosts the exam screens behind a bottom radio group of tabs and sets the title bar to match.
 * initEvent copies the launching intent's INDEX extra into a fresh Bundle for the radio group's
 * fragments. It then selects the tab from the static fragmentPosition, not from that extra.
 * Position 2 hides the tab bar and shows the my-exam title; any other position uses titleShowName,
 * or the exam menu title when that is empty.
 */
package com.pelvolix.mlds.business.exam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class ExamActivity extends SimpleActivity {

    private SimpleRadioGroup mRadioGroup;

    /**
     * Shared by every instance and read only in initEvent, so it must be set before this activity
     * initializes; a value of 2 switches to the single my-exam view.
     */
    public static int fragmentPosition;

    @Override
    public int getLayout() {
        return R.layout.exam_fragment_mian;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initView() {
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgExam);
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("INDEX", 0);
        Bundle extras = new Bundle();
        extras.putInt("INDEX", position);
        mRadioGroup.setFragment(extras);
        mRadioGroup.setCurrentItem(fragmentPosition);
        if(fragmentPosition == 2){
            mRadioGroup.setVisibility(View.GONE);
            ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.exam_tab_my_exam));
        }else {
            if(!StringUtils.isEmpty(titleShowName)){
                ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
            }else {
                ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_exam));
            }
        }
    }

}
