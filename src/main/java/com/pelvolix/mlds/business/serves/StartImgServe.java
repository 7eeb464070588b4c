/*
 * Fetches the startup image configuration and keeps it in preferences for the launch screen to
 * read. A start command whose START_FLAG extra is true sends one GET request. Its success callback
 * either downloads the image through ImageLoader, or broadcasts the stored URL and saves the
 * display time and image type. A missing config or URL resets every key and broadcasts an empty
 * URL. START_IMAGE_URL_KEY_IS_CACHE turns true only in the loader's completion callback, so a
 * failed download is retried on the next start.
 */
package com.pelvolix.mlds.business.serves;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvolix.mlds.business.home.bean.StartupConfigBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 启动图广告Serve
 */
public class StartImgServe extends Service {

    private static final String TAG = "StartImgServe";

    /**
     * 请求 sys/bootstrapCampaign（clientType=android），保存启动图配置并按需缓存启动页图片
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may redeliver a start with a null intent; no extra can be read then, so no
        // request is made.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        //获取数据
        boolean flag = intent.getBooleanExtra("START_FLAG", false);
        //true表示需要调用，否则不调用
        if (flag) {
            start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void start() {
        //保存返回的数据
        new RequestTask(this).setUrl("sys/bootstrapCampaign")
                .setParams("clientType", "android")
                .get(new RequestCallback() {

                    @Override
                    protected void onSuccess(BaseJson data) {
                        StartupConfigBean startupConfigBean = JsonUtils
                                .parseToObjectBean(data.getData(), StartupConfigBean.class);
                        //公告非空且公告中的图片地址非空
                        if (null != startupConfigBean
                                && !TextUtils.isEmpty(startupConfigBean.getBootStrapImageUrl())) {
                            //保存配置信息，就是返回的启动图链接
                            String imgUrl = startupConfigBean.getBootStrapImageUrl();


                            // The old URL is read before the next line overwrites it; in the
                            // reverse order the comparison below would always see equal strings
                            // and never recache a changed image.
                            String currentImgUrl = PreferencesUtils
                                    .getString("START_IMAGE_URL_KEY", "");
                            PreferencesUtils
                                    .putString("START_IMAGE_URL_KEY", imgUrl);
                            boolean isChached = PreferencesUtils.getBoolean("START_IMAGE_URL_KEY_IS_CACHE", false);
                            // 返回的启动图链接与之前保存过的不同，或尚未缓存成功，则重新缓存
                            if (!currentImgUrl.equals(imgUrl) || !isChached) {
                                //开始缓存启动图
                                Log.d(TAG, "dev:start to cache startImg");
                                // On this path nothing is broadcast, and TIME_LIMIT_KEY and
                                // IMAGE_TYPE_KEY keep their earlier values; the broadcast comes on
                                // a later start once the URL is unchanged and cached.
                                loadImgToCache(imgUrl);
                            }
                            else {
                                sendBroadcast(imgUrl);

                                //保存启动图展示时间
                                if (startupConfigBean.getTimeLimit() <= 0) {
                                    // The server's limit is in seconds and is stored in
                                    // milliseconds: 0 or a negative value gives the 1500 ms
                                    // default, and 3 gives 3000; the 1000L factor makes the
                                    // product a long.
                                    PreferencesUtils.putLong("TIME_LIMIT_KEY", 1500);
                                } else {
                                    PreferencesUtils.putLong("TIME_LIMIT_KEY",
                                            startupConfigBean.getTimeLimit() * 1000L);
                                }
                                PreferencesUtils.putInt("IMAGE_TYPE_KEY", startupConfigBean.getImageType());
                            }
                        } else {
                            // No config or an empty URL: clear the URL, restore 1500 ms and type
                            // 0, and mark nothing cached so the next URL is downloaded.
                            PreferencesUtils
                                    .putString("START_IMAGE_URL_KEY", "");
                            PreferencesUtils.putLong("TIME_LIMIT_KEY", 1500);
                            PreferencesUtils.putInt("IMAGE_TYPE_KEY", 0);
                            PreferencesUtils.putBoolean("START_IMAGE_URL_KEY_IS_CACHE", false);
                            sendBroadcast("");
                        }
                    }

                });
    }

    private void sendBroadcast(String imgUrl) {
        Intent intent = new Intent("com.crc.start.activity.receive.url");
        intent.putExtra("startUrl", imgUrl);
        Log.d("dev-startUrl:", TextUtils.isEmpty(imgUrl) ? "读缓存" : imgUrl);
        sendBroadcast(intent);
    }

    /**
     * An empty URL returns without touching the cache flag; only completion is handled, so a
     * failed load leaves the flag false.
     */
    private void loadImgToCache(final String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        //使用UIL加载并缓存启动图
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imgUrl, ZXYApplication.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.d(TAG, "dev-cacheImgSuccess: " + imgUrl);
                PreferencesUtils.putBoolean("START_IMAGE_URL_KEY_IS_CACHE", true);
            }
        });
    }

    /**
     * Started-only service: returning null refuses binding.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
