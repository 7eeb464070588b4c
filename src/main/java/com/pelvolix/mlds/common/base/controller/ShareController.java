/*
 * Builds share payloads from a ShareBean and sends them to WeChat, QQ, Qzone, a share screen or
 * Weibo objects. parasmBean stores the bean and starts ImageTask, which saves the bean's default
 * drawable as share<type>.jpg and downloads bd_pic off the UI thread, then routes by myTag on the
 * UI thread, passing the downloaded bitmap or null. setMyTag and setIsQShare must be called before
 * parasmBean, and every payload method reads the shareBean field, so a bean must be set first. The
 * two-argument constructor registers a receiver that forwards WeChat results to OnShareBack until
 * unRegister is called.
 */
package com.pelvolix.mlds.common.base.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.ShareActivity;
import com.pelvolix.mlds.common.base.bean.PresetBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ShareUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 功能:公共分享
 */
public class ShareController {
    public static final int IMAGE_SIZE = 1024 * 32;
    /**
     * Used as both width and height in shareWeiImg, so the WeChat thumbnail is always 150 by 150
     * pixels whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 150;//微信分享缩略图大小
    private Activity mContext;
    private ShareBean shareBean;
    /**
     * 分享列表中的某一个tag或分享数据时返回的值；
     */
    private int myTag;
    /**
     * Static, so all instances share these; each share call replaces them with a fresh object.
     */
    public static WeiXinControll weiXinControll;
    public static QQshare qQshare;
    /**
     * When true, getBitmap also writes the downloaded image to the cache under the bean's id, the
     * file the QQ and Qzone link shares point at when a download succeeded.
     */
    private boolean isQShare;
    //缓存类封装
    private FileCache fileCache;
    /**
     * Created only by the two-argument constructor; it stays null otherwise, which makes
     * unRegister a no-op.
     */
    private BroadcastReceiver mReceiver;
    private OnShareBack mOnShareBack;

    /**
     * Chooses the target when ImageTask finishes: 1 opens ShareActivity, 2 WeChat timeline, 3
     * WeChat chat, 4 Qzone, 5 QQ; any other value shares nothing. It is read only in
     * onPostExecute, so a change made before the task completes still takes effect.
     */
    public void setMyTag(int myTag) {
        this.myTag = myTag;
    }

    public void setIsQShare(boolean isQShare) {
        this.isQShare = isQShare;
    }

    public ShareController(Activity context) {
        this.mContext = context;
        fileCache = new FileCache(mContext);
    }

    public ShareController(Activity context, OnShareBack onShareBack) {
        this.mContext = context;
        fileCache = new FileCache(mContext);
        this.mOnShareBack = onShareBack;
        initBroadcastReceiver(mContext, onShareBack);
    }

    private void initBroadcastReceiver(final Activity context, final OnShareBack onShareBack) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("WXENTRY_CALLBACK")) {
                    // Falls back to -100 when the broadcast has no RESULT extra; the code is
                    // passed to the callback unchanged.
                    int errCode = intent.getIntExtra("RESULT", -100);
                    onShareBack.onShareBack(errCode);
                }
            }
        };
        // Registered on the given activity, so the owner must call unRegister with the same
        // activity before it is destroyed or the receiver stays attached.
        context.registerReceiver(mReceiver, new IntentFilter("WXENTRY_CALLBACK"));
    }

    /**
     * 取消分享的广播接收器
     *
     * @param context
     */
    public void unRegister(Activity context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
        }
    }

    public void setBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Only replaces the bean; unlike parasmBean it starts no image loading and no share.
     */
    public void parasmJson(String shareBeanStr) {
        shareBean = JsonUtils.parseToObjectBean(shareBeanStr, ShareBean.class);
    }

    public void parasmBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        // AsyncTask must be started on the UI thread; the share itself happens in onPostExecute,
        // after the image work finishes.
        new ImageTask().execute();
    }

    /**
     * 获取网络上文件图片对象；
     */
    public Bitmap getUrlImage() {
        // Saving the default image first means the fallback file exists for the QQ paths even when
        // the download below returns null.
        saveImage();
        return getBitmap();
    }

    /**
     * 跳转到分享页面；
     */
    private void getWebpageObj() {
        // Hands the whole bean to ShareActivity, which does its own sharing.
        ActivityUtils.startActivity(mContext, ShareActivity.class, shareBean);
    }

    /**
     * qqzone分享；
     */
    private void shareWebPageQzone(boolean shareType) {
        //判断QQ客户端如果存在；
        if (ShareUtils.isQQClientAvailable(mContext)) {
            //判断是否分享图片、
            if (shareBean.isShareImage()) {
                // Image mode sends bd_pic as a local file path instead of a link card.
                shareQQZoneImg();
            } else {
                qQshare = new QQshare(mContext);
                final Bundle params = new Bundle();
                // A blank title becomes three spaces, so the bundle never carries an empty title.
                params.putString("title", StringUtils.isEmpty(shareBean.getTitle()) ? "   " : shareBean.getTitle());
                /*超过100字时截取前101个字符做为相应概述*/
                params.putString("summary", shareBean.getBd_text().length() > 100 ?
                        shareBean.getBd_text().substring(0, 101) : getDes(shareBean.getBd_text()));
                params.putInt("req_type", 1);
                // True is passed when the download failed, so the card uses the default image
                // cached by saveImage; false uses the file getBitmap wrote under the bean's id,
                // which exists only if isQShare was true at that time.
                if (shareType) {
                    params.putString("imageLocalUrl", fileCache.getHeadPath("share" + shareBean.getShareType() + ".jpg"));
                } else {
                    params.putString("imageLocalUrl", fileCache.getHeadPath(shareBean.getId()));
                }
                params.putString("targetUrl", shareBean.getUrl());
                // Apart from this cflag and the toast text, the bundle matches the one built by
                // shareQQ.
                params.putInt("cflag", 1);
                // qQshare receives the SDK's result callbacks.
                qQshare.mTencent.shareToQQ(mContext, params, qQshare);
            }
        } else {
            //没有客户端；
            ToastUtils.show(mContext, mContext.getString(R.string.share_install_zone));
        }
    }

    /**
     * qq分享；
     */
    private void shareQQ(boolean shareType) {
        //判断QQ客户端如果存在；
        if (ShareUtils.isQQClientAvailable(mContext)) {
            //判断是否分享图片、
            if (shareBean.isShareImage()) {
                shareQQImg();
            } else {
                qQshare = new QQshare(mContext);
                final Bundle params = new Bundle();
                params.putString("title", StringUtils.isEmpty(shareBean.getTitle()) ? "   " : shareBean.getTitle());
                /*超过100字时截取前101个字符做为相应概述*/
                params.putString("summary", shareBean.getBd_text().length() > 100 ?
                        shareBean.getBd_text().substring(0, 101) : getDes(shareBean.getBd_text()));
                params.putInt("req_type", 1);
                // Same image choice as in shareWebPageQzone: true means the default cached image,
                // false the file saved under the id.
                if (shareType) {
                    params.putString("imageLocalUrl", fileCache.getHeadPath("share" + shareBean.getShareType() + ".jpg"));
                } else {
                    params.putString("imageLocalUrl", fileCache.getHeadPath(shareBean.getId()));
                }
                params.putString("targetUrl", shareBean.getUrl());
                qQshare.mTencent.shareToQQ(mContext, params, qQshare);
            }
        } else {
            //没有客户端；
            ToastUtils.show(mContext, mContext.getString(R.string.share_install_QQ));
        }
    }

    /**
     * qq分享图片；
     */
    private void shareQQImg() {
        qQshare = new QQshare(mContext);
        final Bundle params = new Bundle();
        // Request type 5 is used by both image-only paths, against 1 for the link shares; only
        // cflag (2 here, 1 for Qzone) tells them apart.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", shareBean.getBd_pic());
        Log.d("shareDebug", "mContext.getPackageName()=" + mContext.getPackageName());
        params.putString("appName", mContext.getPackageName());
        params.putInt("cflag", 2);
        qQshare.mTencent.shareToQQ(mContext, params, qQshare);
    }

    /**
     * qq空间分享图片；
     */
    private void shareQQZoneImg() {
        qQshare = new QQshare(mContext);
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", shareBean.getBd_pic());
        Log.d("shareDebug", "mContext.getPackageName()=" + mContext.getPackageName());
        params.putString("appName", mContext.getPackageName());
        params.putInt("cflag", 1);
        qQshare.mTencent.shareToQQ(mContext, params, qQshare);
    }

    /**
     * 微信分享；
     *
     * @param isWei true 为微信好友，false 为朋友圈
     */
    private void shareWebPage(boolean isWei, Bitmap bitmap) {
        //注册微信
        //创建api
        weiXinControll = new WeiXinControll(mContext);
        //判断是否安装了微信客户端；
        if (WeiXinControll.api.isWXAppInstalled()) {
            // The check uses the static api that WeiXinControll's constructor creates on first
            // use; weiXinControll is set just above, and shareWeiImg relies on it.
            if (shareBean.isShareImage()) {
                shareWeiImg(isWei);
            } else {
                Bitmap thumbBmp = null;
                try {
                    // Any failure decoding or compressing the bean's drawable leaves thumbBmp
                    // null; it is only a fallback for when no downloaded bitmap was passed.
                    thumbBmp = ImageViewUtils.comp(BitmapFactory.decodeResource(mContext.getResources(), shareBean.getResource()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareBean.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareBean.getTitle();
                msg.description = shareBean.getBd_text().length() > 100 ?
                        shareBean.getBd_text().substring(0, 101) : getDes(shareBean.getBd_text());
                // Prefers the downloaded bitmap; the default drawable is used only when the
                // download gave null.
                msg.thumbData = Util.bmpToByteArray((bitmap == null ? thumbBmp : bitmap), true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // For example "webpage" followed by the current millisecond count, so each request
                // gets a distinct id.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // isWei true sends to a chat and false to the timeline; ImageTask passes true for
                // tag 3 and false for tag 2.
                req.scene = isWei ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                weiXinControll.api.sendReq(req);
            }
        } else {
            //没安装应用提示
            ToastUtils.show(mContext, mContext.getString(R.string.share_install_wechat));
        }
    }

    /**
     * 微信分享图片；
     *
     * @param isWei true 为微信好友，false 为朋友圈
     */
    private void shareWeiImg(boolean isWei) {
        //设定图片
        WXImageObject imgObj = new WXImageObject();
        // bd_pic is treated as a local file path here, both by the image object and by decodeFile
        // below.
        imgObj.setImagePath(shareBean.getBd_pic());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(shareBean.getBd_pic());
        // The thumbnail is a scaled copy, so the full bitmap can be recycled once it is made.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumbBmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the webpage path, the transaction id is the bare millisecond count.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isWei ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        weiXinControll.api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public ShareBean getShareBean(String shareTilte, String shareDec, String shareId, String shareTypeName,
                                  String bd_pic, String url) {
        ShareBean bean = new ShareBean();
        // Url code "11" moves the description into the title and leaves a single-space text; any
        // other code keeps title and description as given.
        if (url.equals("11")) {
            bean.setTitle(shareDec);
            bean.setBd_text(" ");
        } else {
            bean.setTitle(shareTilte);
            bean.setBd_text(shareDec);
        }
        bean.setResource(R.drawable.share_default_ask);
        bean.setId(shareId);
        bean.setBd_pic(bd_pic);
        bean.setTypeName(shareTypeName);
        // Every bean built here gets share type "10", so saveImage caches its default drawable as
        // share10.jpg.
        bean.setShareType("10");
        // The stored url is built from the code and the id; the raw code itself is not kept.
        bean.setUrl(ThirdContants.getUrl(url, shareId));
        return bean;
    }

    /**
     * 分享统计
     */
    private Handler shareHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Results of shareAskStatistics land here; every message, including code 3, is
            // consumed without action.
            switch (msg.what) {
                case 3:
                    break;
            }
            return true;
        }
    });

    public void getSinaData(String shareId, Handler handler) {
        // The caller's handler receives the response of this request; nothing here reads it.
        RequestTask.task(RequestTask.getUrl("question/operateSharePro"),
                QuestionRequestParams.getShareData(shareId), handler);
    }


    /**
     * 获取微博文字分享对象；
     *
     * @param bean
     */
    public TextObject getTextObj(PresetBean bean) {
        TextObject weiBoObject = new TextObject();
        // A null preset gives empty text; otherwise content "Hi", type "Q", title "T" and text "D"
        // yield "Hi【Q】TD". Only the content comes from the argument; the rest comes from the
        // shareBean field, with placeholder descriptions dropped by getDes.
        String content = bean == null ? "" : bean.getContent() + "【" + shareBean.getTypeName() + "】" +
                shareBean.getTitle() + getDes(shareBean.getBd_text());
        weiBoObject.text = content;
        return weiBoObject;
    }

    /**
     * 获取微博图片分享对象；
     */
    public ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), shareBean.getResource());
        // Each getBitmap call runs a synchronous load of bd_pic, so this belongs off the UI
        // thread; the default drawable is used when that load yields null.
        imageObject.setImageObject(getBitmap() != null ? getBitmap() : bmp);
        return imageObject;
    }

    /**
     * 获取微博网页分享对象；
     */
    public WebpageObject getWebpageObj(ShareBean bean) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        // Title and description are set empty; only the thumbnail, actionUrl and defaultText carry
        // content.
        mediaObject.title = "";
        mediaObject.description = "";

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), bean.getResource());
        // The thumbnail comes from the shareBean field's bd_pic via getBitmap, while the fallback
        // drawable and the URL come from the argument bean.
        mediaObject.setThumbImage(getBitmap() != null ? getBitmap() : bmp);
        mediaObject.actionUrl = bean.getUrl();
        mediaObject.defaultText = "哈哈哈";
        return mediaObject;
    }

    public void saveImage() {
        // The file is written only when absent, so a cached share<type>.jpg is never refreshed
        // from a changed drawable.
        if (!FileUtil.fileIsExists(fileCache.getHeadPath("share" + shareBean.getShareType() + ".jpg"))) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), shareBean.getResource());
            fileCache.saveBitmapFile(bitmap, "share" + shareBean.getShareType() + ".jpg");
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap;
        try {
            // loadImageSync blocks until the image loads, which is why getUrlImage runs on
            // ImageTask's background thread.
            bitmap = ZXYApplication.imageLoader.loadImageSync(shareBean.getBd_pic());
            if (bitmap == null) {
                return null;
            }
            if (isQShare) {
                // The raw downloaded bitmap is saved once per id, before compression, for the QQ
                // link shares to read.
                if (!FileUtil.fileIsExists(fileCache.getHeadPath(shareBean.getId()))) {
                    fileCache.saveBitmapFile(bitmap, shareBean.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, which ImageTask turns into the default-image path.
            return null;
        }
        // Callers receive the compressed copy from ImageViewUtils.comp, not the loaded bitmap.
        return ImageViewUtils.comp(bitmap);
    }


    /**
     * 判断描述信息是否为默认占位文字；是则返回空串
     */
    public String getDes(String des) {
        /*如果为默认占位文字则不需要添加*/
        if (des.equals(ResourceUtils.getString(R.string.train_introduction))
                || des.equals(ResourceUtils.getString(R.string.person_centrality_none))
                || des.equals(ResourceUtils.getString(R.string.question_article_null))
                || des.equals(ResourceUtils.getString(R.string.question_share_actical))){
            // Any of the four placeholder strings becomes empty so it is not appended to share
            // text; other text, including blank text, is returned unchanged.
            des = "";
        }
        return des;
    }

    public void shareAskStatistics(String shareId) {
        // The response goes to shareHandler, which discards it.
        RequestTask.task(RequestTask.getUrl("sys/operateShareCount"),
                QuestionRequestParams.getShareCount(shareId), shareHandler);
    }


    private class ImageTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs saveImage and getBitmap off the UI thread; the result is null when the download
            // failed.
            return getUrlImage();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            switch (myTag) {
                case 1:
                    getWebpageObj();
                    break;
                case 2:
                    shareWebPage(false, result);
                    break;
                case 3:
                    shareWebPage(true, result);
                    break;
                case 4:
                    // A null result maps to true, the default-image path; a downloaded bitmap maps
                    // to false, the id-named file.
                    shareWebPageQzone(result != null ? false : true);
                    break;
                case 5:
                    shareQQ(result != null ? false : true);
                    break;
            }
        }
    }


    /**
     * 接口回调
     */
    public interface OnShareBack {
        /**
         * Receives the RESULT code forwarded from a WXENTRY_CALLBACK broadcast, or -100 when the
         * broadcast had none.
         */
        void onShareBack(int flag);
    }

}
