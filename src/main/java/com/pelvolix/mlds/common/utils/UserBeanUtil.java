/*
 * Reads the logged-in user from ZXYApplication and clears its three static user fields.
 */
package com.pelvolix.mlds.common.utils;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;

/**
 * 当前登录用户
 */
public class UserBeanUtil {

    public static UserBean getUserBean() {
        return ZXYApplication.getUserBean();
    }

    /** 放掉缓存的用户，下次从数据库重新读取 */
    public static void releaseUser() {
        // All three fields are reset together, so none of them keeps a value from the released
        // user.
        ZXYApplication.mUserBean = null;
        ZXYApplication.org_name = null;
        ZXYApplication.user_id = null;
    }
}
