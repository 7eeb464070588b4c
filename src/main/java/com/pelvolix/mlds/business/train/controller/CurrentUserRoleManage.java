/*
 * Decides which screen a training-class detail opens, based on the user's identity code and
 * sign-up status; identity "0" is a student, "1" a lecturer and "2" an administrator.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*
* 判断当前用户的角色类型，是否是学生，是否是讲师。
* */
public class CurrentUserRoleManage {

    //登录人是否是学员登录
    public static boolean isStudent(String identity) {

        return StringUtils.isEquals(identity, "0");

    }
    //登录人是否是讲师登录
    public static boolean isLecturer(String identity) {
        return StringUtils.isEquals(identity, "1");
    }
    //是否是管理员登录
    public static boolean isAdministrator(String identity) {
        return StringUtils.isEquals(identity, "2");
    }

    //进入详情页面
    public static void intoDetail(Activity context, TrainClassDetail detailBean) {

        // Every route passes the detail bean under "train_class_detail"; only the routes into
        // TrainDetailTabActivity add "entrance" = "1".
        Map<String, Object> params = new HashMap<>();

        params.put("train_class_detail", detailBean);

        // Any identity other than "0" goes straight to the tab view without a status check.
        if(!isStudent(detailBean.getIdentity())) {
            params.put("entrance", "1");
            ActivityUtils.startActivity(context, TrainDetailTabActivity.class, params);
            return;
        }

        // Students with status "3" see the tabs; every other status opens the sign-up screen,
        // because both remaining branches start the same activity.
        if (TrainClassRoleManage.isPass(detailBean.getUser_status())) {
            params.put("entrance", "1");
            if (context != null) {
                ActivityUtils.startActivity(context, TrainDetailTabActivity.class, params);
            }

        } else if (TrainClassRoleManage.isNotSignUp(detailBean.getUser_status())) {
            ActivityUtils.startActivity(context, TrainSignUpActivity.class, params);
        } else {
            ActivityUtils.startActivity(context, TrainSignUpActivity.class, params);
        }
    }
}
