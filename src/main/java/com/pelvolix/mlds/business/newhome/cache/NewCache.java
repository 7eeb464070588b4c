/*
 * Fetches the home layout from the "sys/loadIndexLayout" endpoint and hands its banner list to a
 * CacheCallBack. It also reads BannerBean rows from the local LitePal store, scoped to the current
 * login org and user. The network path runs through recommendHandler, which is created with the
 * looper of the thread that constructs NewCache, so that thread needs a Looper. The network path
 * and the local reads share nothing except the context.
 */
package com.pelvolix.mlds.business.newhome.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class NewCache {
    private Context mContext;
    private CacheCallBack callBack;
    public NewCache(Context mContext,CacheCallBack callBack) {
        this.mContext = mContext;
        this.callBack = callBack;
    }

    /**
     * With no network, no request is sent and only a toast is shown, so the callback never fires.
     */
    public void loadBanner(){
        if(PhoneUtils.isNetworkOk(mContext)){
            Map<String, Object> params =RequestParams.getMainParams();
            String url=RequestTask.getUrl("sys/loadIndexLayout");
            RequestTask.task(url, params, recommendHandler);
        }else{
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * Built with the Handler(Callback) constructor, so messages are handled on the constructing
     * thread's looper.
     */
    private Handler recommendHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 3: success, 4: failed, 7: timeout
            if (msg.what == 3) {
                try {
                    String json=(String) msg.obj;
                    HomeLoadLayoutBean homeLoadLayoutBean= JsonUtils.parseToObjectBean(json, HomeLoadLayoutBean.class);
                    // The callback fires only when parsing gives a bean with a non-empty banner
                    // list; an empty list leaves the caller's current banners untouched.
                    if (callBack!=null && homeLoadLayoutBean!=null && !ListUtils.isEmpty(homeLoadLayoutBean.getBanner_list())){
                        callBack.onBanner(homeLoadLayoutBean.getBanner_list());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if (msg.what == 4 || msg.what== 7) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
            }
            return true;
        }
    });

    /**
     * 获取轮播图本地缓存
     * @return
     */
    public List<BannerBean> getBanners(){
        // The org and user id are read from ZXYApplication at each call, so results follow whoever
        // is logged in at that moment.
        return DataSupport.where("save_cache_org = ? and save_cache_user_id = ?",
                ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2())
                .find(BannerBean.class);
    }

    public List<BannerBean> getNewsBanners(){
        // Same scoping as getBanners, further narrowed to rows whose type column equals the string
        // "4".
        return DataSupport.where("save_cache_org = ? and save_cache_user_id = ? and type = ?",
                ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),"4")
                .find(BannerBean.class);
    }

    /**
     * Called on the handler's thread, only with a non-empty list.
     */
    public interface CacheCallBack{
        void onBanner(List<BannerBean> list);
    }
}
