/*
 * Reads a training class's status code ("2" sign-up, "3" started, "4" ended) and labels the
 * sign-up button for started and ended classes, both shown with the disabled colour.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class TrianClassStatesManage extends StatusManage{

    public static void displayBtnStatus(Button signUpBtn, TrainClassDetail trainClassDetail){
        // Any other class status, including sign-up "2", leaves the button unchanged here;
        // TrainClassRoleManage handles "2" before it delegates.
        if (isStart(trainClassDetail.getClass_status())) {
            dispalyBtnOpt(signUpBtn, R.string.train_status_start, true);
            signUpBtn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
        } else if (isEnd(trainClassDetail.getClass_status())) {
            dispalyBtnOpt(signUpBtn, R.string.train_status_end, true);
            signUpBtn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
        }
    }

    //报名中
    public static boolean isSignUp(String class_status) {
        return StringUtils.isEquals(class_status, "2");
    }
    //开始
    public static boolean isStart(String class_status) {
        return StringUtils.isEquals(class_status, "3");
    }
    //结束
    public static boolean isEnd(String class_status) {
        return StringUtils.isEquals(class_status, "4");
    }

}
