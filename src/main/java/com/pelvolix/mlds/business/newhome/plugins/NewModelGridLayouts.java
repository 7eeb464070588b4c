/*
 * Shows a grid of home-page icons loaded from "/sys/findHomeBannerIcons", with a per-user cache in
 * preferences. Construction hides the view, shows any cached reply at once, then requests fresh
 * data. Each successful reply is parsed and shown, and written back to the cache when it is not
 * empty. analytical decodes each entry's URL and hands the list to NewModelGridView, showing the
 * view only when the list has entries. Callers can pass a RequestCount to loadData to learn when
 * the request has ended, whether it succeeded or failed.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.Interfaces.LoadRequesHandlerCallBack2;
import com.pelvolix.mlds.business.newhome.Interfaces.RequestCount;
import com.pelvolix.mlds.business.newhome.beans.NewHomeShowBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.util.UrlUtil;

/**
 * @description: 新的模块
 */
public class NewModelGridLayouts extends FrameLayout {

    /**
     * init appends the user's id, so each user reads and writes a separate cache entry.
     */
    private String CACHE_TAG = "NewModelGridLayouts_Cache";

    private Context ctx;
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private NewModelGridView gridView;
    /**
     * Holds the counter from the most recent loadData until reportRequestDone gives it its one
     * callback.
     */
    private RequestCount count;

    /**
     * Tells the counter of the latest loadData call, once, that its request has ended.
     */
    private void reportRequestDone() {
        // The field is cleared before the callback, so a second reply, or an error after a
        // success, cannot report twice. A newer loadData replaces the counter, so only the latest
        // caller is told.
        RequestCount pending = count;
        count = null;
        if (pending != null) {
            pending.onRequestCallBack();
        }
    }

    public NewModelGridLayouts(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewModelGridLayouts(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context) {
        ctx = context;

        /**
         * 刚开始要隐藏
         */
        setVisibility(GONE);

        /**
         * userId
         */
        CACHE_TAG = CACHE_TAG + Util.getUserBean().getMy_id();

        LayoutInflater.from(context).inflate(R.layout.new_model_gridlayout, this);
        gridView = findViewById(R.id.gridView);

        // The handler must exist before loadData sends through it. loadCache runs first, so cached
        // icons appear before the network answers.
        initLoadRequestHandler();
        loadCache();
        loadData(null);
    }

    private void initLoadRequestHandler() {
        // Precondition: the context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        baseLoadRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack2() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {

                // The reply is shown before it is cached. An empty reply is not stored, so the
                // earlier cache survives it.
                analytical(result);
                if (!TextUtils.isEmpty(result)) {

                    /**
                     * 存入缓存
                     */
                    PreferencesUtils.putString(CACHE_TAG, result);
                }

                reportRequestDone();
            }

            @Override
            public void onError() {
                // Failures release the counter too, so a caller waiting on it still gets its
                // callback.
                reportRequestDone();
            }
        });

        baseLoadRequestHandler.setNoNeedLoading(true);
    }

    /**
     * count may be null, as in init. A non-null counter gets addCount per request and
     * onRequestCallBack per reply, successful or failed.
     */
    public void loadData(RequestCount count){
        // Stored before the request goes out so the reply can find the counter.
        this.count = count;
        String url = RequestTask.getUrl("/sys/findHomeBannerIcons");
        baseLoadRequestHandler.sendRequest(url,
                BaseRequestParams.sidParams());

        // With null, as in the first load from init, nothing is counted.
        if (count!=null) {
            count.addCount();
        }
    }

    private void loadCache() {
        String result = PreferencesUtils.getString(CACHE_TAG);
        // If nothing is cached, as on a user's first run, the view stays hidden.
        if (!TextUtils.isEmpty(result)) {
            analytical(result);
        }
    }

    private void analytical(String result) {
        List<NewHomeShowBean> data = JsonUtils
                .parseToObjectList(
                        result,
                        NewHomeShowBean.class);

        // A null or empty list hides the grid; any entry makes it visible.
        if (ListUtils.isEmpty(data)){
            setVisibility(GONE);
        }else {//有数据 则显示
            setVisibility(VISIBLE);
        }

        for (int i = 0; i < data.size(); i++) {
            // Each URL is decoded with UTF-8 in place before the grid receives the list.
            data.get(i).setUrl(UrlUtil.decode(data.get(i).getUrl(), "UTF-8"));
        }

        gridView.bindData(data);
    }


}
