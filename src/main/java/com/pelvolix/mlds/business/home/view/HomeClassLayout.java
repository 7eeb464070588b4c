/*
 * Shows the training-class module as a full-width big-picture list and opens a class detail screen
 * when a reply arrives. The constructor stores the controller and a request handler in modelBean,
 * so other parts of the module can send requests whose replies come back to onSuccess here. The
 * item click handler checks the network and then sends nothing itself.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.adapter.ClassBigPictureAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 培训班分布模块展示
 */
public class HomeClassLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack  {

    public static int NUM_SHOW;
    public static final int NUM_OPEN = 0;
    public static final int NUM_CLOSE = 1;
    private HomeCarchController carchController;
    private String type = "";
    protected BaseLoadRequestHandler requestHandle;
    private HomeActBean currentBean;
    public HomeClassLayout(Context context, HomeCarchController carchController, String titleName) {
        super(context);
        this.carchController=carchController;
        // The context is cast to Activity, so it must be one. The handler reports each completed
        // request to this object's onSuccess.
        requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
        modelBean.setTitleName(titleName);
        // Sharing the controller and handler through modelBean lets requests sent from elsewhere
        // in the module end in this layout's onSuccess.
        modelBean.setHomeCarchController(carchController);
        modelBean.setBaseLoadRequestHandler(requestHandle);
    }

    @Override
    protected void setModelOther(int modelType) {
        // Every module type, including unknown ones, gets the same big-picture adapter at
        // match-parent layout, so modelType does not change the display.
        switch (modelType) {
            case 1:
                modelBean.setAdapterClass(ClassBigPictureAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 2:
                modelBean.setAdapterClass(ClassBigPictureAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 3:
                modelBean.setAdapterClass(ClassBigPictureAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 4:
                modelBean.setAdapterClass(ClassBigPictureAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            default:
                modelBean.setAdapterClass(ClassBigPictureAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        modelBean.setNeedIndicator(false);
    }


    @Override
    public void setItemClickListener(AdapterView<?> parent, View view,
                                     int position, long id) {
        // With no network a toast is shown; with a network the method returns without sending
        // anything.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }

    }

    @Override
    public void onSuccess(Map<String, Object> requestMap, String info) {
        // Every reply is treated as training data, whatever requestMap holds.
        // TrainParseJsonHandler parses it and CurrentUserRoleManage opens the detail from the
        // result.
        CurrentUserRoleManage.intoDetail((Activity) mContext, TrainParseJsonHandler.parseJson(info));
    }
}
