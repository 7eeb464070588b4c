/*
 * Sets the sign-up button's label and look for a training class from two status codes. While the
 * class is in sign-up (class status "2"), the user status picks the label. For any other class
 * status the choice passes to TrianClassStatesManage, which handles the started and ended cases.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class TrainClassRoleManage extends StatusManage {

    //用户状态 5 为学员放弃报名
    public static void displayBtnStatus(Button signUpBtn, TrainClassDetail trainClassDetail){

        // A user status outside "0" to "5" leaves the button as it was.
        if (TrianClassStatesManage.isSignUp(trainClassDetail.getClass_status())) {
            if (isNotSignUp(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_sign_up, false);
            } else if (isWaitConfirm(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_confirm, false);
            } else if (isCheck(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_check, true);
                // Under review and refused also get the disabled background colour; the other
                // states keep whatever background the button already had.
                signUpBtn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
            } else if (isPass(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_pass, true);
            } else if (isRefusal(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_refusal, true);
                signUpBtn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
            }else if (isGiveUp(trainClassDetail.getUser_status())) {
                dispalyBtnOpt(signUpBtn, R.string.train_status_give_up, true);
            }
        } else {
            TrianClassStatesManage.displayBtnStatus(signUpBtn, trainClassDetail);
        }
    }

    public static boolean isNotSignUp(String user_status) {
        // An empty status counts as not signed up, the same as "0".
        return StringUtils.isEquals("0", user_status) || StringUtils.isEmpty(user_status);
    }

    public static boolean isWaitConfirm(String user_status) {
        return StringUtils.isEquals("1", user_status);
    }

    public static boolean isCheck(String user_status) {
        return StringUtils.isEquals("2", user_status);
    }

    public static boolean isPass(String user_status) {
        return StringUtils.isEquals("3", user_status);
    }

    public static boolean isRefusal(String user_status) {
        return StringUtils.isEquals("4", user_status);
    }

    public static boolean isGiveUp(String user_status) {
        return StringUtils.isEquals("5", user_status);
    }
}
