/*
 * Shows a home-page module of mixed activities, and when an item is tapped it fetches that item's
 * detail and opens the screen for its kind. The click handler stores the item's type string in a
 * field. It then picks the request for that type and sends it through a handler that was built
 * with this object as its callback. When the reply arrives, onSuccess reads the same field to
 * choose how to parse it and which screen to start. Because the type is held in one field, a
 * second tap made before the first reply arrives causes that first reply to be handled as the
 * second item's type.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.home.adapter.ActHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.ActListBigpictrueAdapter;
import com.pelvolix.mlds.business.home.adapter.ActTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HomeActLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
    public static int NUM_SHOW;
    public static final int NUM_OPEN = 0;
    public static final int NUM_CLOSE = 1;
    private HomeCarchController carchController;
    /**
     * Type code of the most recently tapped item, written in setItemClickListener and read in
     * onSuccess. It starts empty, so a reply that arrives before any tap matches no branch and
     * does nothing.
     */
    private String type = "";
    protected BaseLoadRequestHandler requestHandle;
    private HomeActBean currentBean;
    public HomeActLayout(Context context,HomeCarchController carchController, String titleName) {
        super(context);
        this.carchController=carchController;
        // The context is cast to Activity here, so it must be one. The handler reports each
        // completed request back to this object's onSuccess.
        requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
        modelBean.setTitleName(titleName);
    }

    @Override
    protected void setModelOther(int modelType) {
        // Type 1 uses the horizontal activity layout and 2 a full-width big-picture list. Types 3
        // and 4 use the two-column adapter, and any other value uses the horizontal adapter. Types
        // 3, 4 and the default leave modelBean's layout as it already was.
        switch (modelType) {
            case 1:
                modelBean.setLayout(R.layout.home_model_horizontal_listview_act_layout);
                modelBean.setAdapterClass(ActHoriAdapter.class);
                break;
            case 2:
                modelBean.setAdapterClass(ActListBigpictrueAdapter.class);
                modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 3:
                modelBean.setAdapterClass(ActTwoAdapter.class);
                break;
            case 4:
                modelBean.setAdapterClass(ActTwoAdapter.class);
                break;
            default:
                modelBean.setAdapterClass(ActHoriAdapter.class);
        }
        modelBean.setNeedIndicator(false);

    }


    @Override
    public void setItemClickListener(AdapterView<?> parent, View view,
                                     int position, long id) {
        // With no network, the tap only shows a toast, so no request is sent and type keeps its
        // previous value.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // The cast assumes that every entry in dataLists is a HomeActBean at the tapped position.
        HomeActBean homeActBean=(HomeActBean)dataLists.get(position);
        type= homeActBean.getType();
        currentBean=homeActBean;
        // Types 1, 2, 3 and 5 are sent through the controller. Any type outside 1 to 5 sends
        // nothing, although type and currentBean have already been overwritten.
        if (type.equals("1")){
            carchController.requestTrain(requestHandle,homeActBean.getMy_id());
        }else if (type.equals("2")){
            carchController.requestIsCanSurvey(requestHandle,homeActBean.getMy_id());
        }else if (type.equals("3")){
            carchController.requestExamDetail(requestHandle,homeActBean.getMy_id());
        }else if(type.equals("4")){ //直播
            // The live type builds its own request. This map, holding the item id under
            // train_class, comes back as requestMap in onSuccess, but the branch there parses only
            // info.
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("train_class",homeActBean.getMy_id());
            requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(homeActBean.getMy_id()),requestMap);
        }else if (type.equals("5")){
            carchController.requestSimExamDetail(requestHandle,homeActBean.getMy_id());
        }
    }

    @Override
    public void onSuccess(Map<String, Object> requestMap, String info) {
        // The branches mirror the click handler value for value. Each one parses info into the
        // bean its target screen takes, then starts that screen.
        if (type.equals("1")){
            CurrentUserRoleManage.intoDetail((Activity) mContext, TrainParseJsonHandler.parseJson(info));
        }else if (type.equals("2")){
            SurveyDetailBean surveyDetailBean= JSON.parseObject(info,SurveyDetailBean.class);
            ActivityUtils.startActivity(mContext, SurveyDetailTwoActivity.class,surveyDetailBean);
        }else if (type.equals("3")){
            ExamDetailBean detailBean= JsonUtils.parseToObjectBean(info,ExamDetailBean.class);
            ActivityUtils.startExamActivity(mContext,detailBean, ExamDetailActivity.class);
        }else if (type.equals("4")){
            IntoLiveDetail.intoDetail((Activity) mContext,JsonUtils.parseToObjectBean(info, LiveBean.class),"live");
        }else if (type.equals("5")){
            SimuExamDetailBean detailBean= JsonUtils.parseToObjectBean(info,SimuExamDetailBean.class);
            ActivityUtils.startExamActivity(mContext,detailBean, SimuExamDetailActivity.class);
        }
    }

}
