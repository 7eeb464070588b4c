/*
 * Reports a home-module click to the server. statisticsClick builds a parameter map from the
 * logged-in user's sid, the module type as a string and, only when non-empty, the training section
 * id. It then passes the map to RequestTask for the module/moduleAccess endpoint. Nothing is sent
 * when no user is logged in.
 */
package com.pelvolix.mlds.component.third.statistics;

import android.os.Handler;
import android.text.TextUtils;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class StatisticsClick {
    public static final boolean IS_OPEN = true;// 是否开启统计
    public static final int CODE = 0;

    /**
     * 首页模块点击统计
     * @param moduleType 模块类型
     * @param titleId  培训板块id
     */
    public static void statisticsClick(int moduleType, String titleId) {
        Map<String, Object> params = new HashMap<String, Object>();
        UserBean user = ZXYApplication.getUserBean();
        if (user != null) {
            params.put("sid", user.getSid());
            params.put("moduleType", String.valueOf(moduleType));
            if(!TextUtils.isEmpty(titleId)){
                params.put("titleId", titleId);
            }
            RequestTask.task(RequestTask.getUrl("module/moduleAccess"), params,
                    new Handler());

        }
    }

}
