package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 培训班报名按钮状态显示的公共部分
 */
public class StatusManage {

    /**
     * @param btn      报名按钮
     * @param textId   按钮文字
     * @param disabled true 时按钮不可点击
     */
    protected static void dispalyBtnOpt(Button btn, int textId, boolean disabled) {
        btn.setText(ResourceUtils.getString(textId));
        btn.setEnabled(!disabled);
    }
}
