/*
 * Static helpers for showing a user: userInfoCallBack parses a JSON result into UserInfo and opens
 * MyInfoActivity with it, loadingUserInfoUrl loads an avatar with default_user as the placeholder,
 * empty and error image and a circle radius from dimens, and showLogoTagBg picks a badge
 * background from community type, permission and talent flag.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 功能:用户相关业务逻辑
 */
public class UserInfoController {
    /**
     * Permission and talent flags are compared as strings, so a value must match such as "0"
     * exactly.
     */
    public static final String USER_PERMISSION_ONE = "0"; //用户权限 担任群主
    public static final String USER_PERMISSION_TWO = "1"; //用户权限 担任讲师
    public static final String IS_TALENT = "1"; //是否是达人
    private static final String COMMUNITY_TYPE_OPEN="1"; //开放社区
    private static final String COMMUNITY_TYPE_CLASS="2"; //班级
    /**
     * 解析用户信息
     * @param mContext
     * @param result
     */
    public static void userInfoCallBack(Context mContext,String result) {
        UserInfo info = JsonUtils.parseToObjectBean(result,UserInfo.class);
        ActivityUtils.startActivity(mContext,MyInfoActivity.class,info);
    }
    /**
     * 加载用户的头像
     */
    public static void loadingUserInfoUrl(ImageView logoView,String  logoUrl) {
        ZXYApplication.imageLoader.displayImage(logoUrl,logoView,ImageLoaderHelper.configDisplay(
                R.drawable.default_user,
                R.drawable.default_user,
                R.drawable.default_user,
                (int)ResourceUtils.getDimens(R.dimen.user_logo_circle_radius)));
    }

    public static void showLogoTagBg(String communityType,String isTalent, String userPermission, ImageView bgView, ImageView bgBottomView) {
        // The bottom badge is hidden first; only the class-owner case turns it back on.
        if(bgBottomView!=null){
            bgBottomView.setVisibility(View.GONE);
        }
        // An empty community type hides the badge; a non-empty type other than "1" or "2" leaves
        // bgView as it was.
        if(StringUtils.isEmpty(communityType)){
            bgView.setVisibility(View.INVISIBLE);
            return;
        }
        if(StringUtils.isEquals(communityType,COMMUNITY_TYPE_OPEN)){
        // For example type "1" with permission "0" shows the manager background, permission "1"
        // with talent "1" shows the master one, and permission "1" with talent "0" hides it.
        if(StringUtils.isEquals(userPermission,USER_PERMISSION_ONE)){//群主
            bgView.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.drawable.community_user_bg_manager);
        }else if(StringUtils.isEquals(userPermission,USER_PERMISSION_TWO)&& StringUtils.isEquals(isTalent, UserInfoController.IS_TALENT)){//这个人是达人
                bgView.setVisibility(View.VISIBLE);
                bgView.setBackgroundResource(R.drawable.community_user_bg_master);
        }else{
                bgView.setVisibility(View.INVISIBLE);
        }
         }else if(StringUtils.isEquals(communityType,COMMUNITY_TYPE_CLASS)){//班级
            if(StringUtils.isEquals(userPermission, USER_PERMISSION_ONE)){
                // In a class the owner's bgView gets the teacher background but stays invisible;
                // the bottom view is what is shown.
                bgView.setVisibility(View.INVISIBLE);
                bgView.setBackgroundResource(R.drawable.community_user_bg_teacher);
                if(bgBottomView!=null){
                    bgBottomView.setVisibility(View.VISIBLE);
                }
            }else if(StringUtils.isEquals(userPermission, USER_PERMISSION_TWO)&& StringUtils.isEquals(isTalent, UserInfoController.IS_TALENT)){
                // Talent "1" with permission "1" gets the instructor background; every other class
                // case hides bgView.
                bgView.setVisibility(View.VISIBLE);
                bgView.setBackgroundResource(R.drawable.community_user_bg_insructor);
            }else{
                bgView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
