/*
 * Receives the results of a Tencent QQ share. Each outcome shows a toast and, if the context given
 * at construction implements ShareListener, forwards the same event to it. The constructor creates
 * the Tencent instance on first use and keeps it in a static field that all instances share.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.widget.Toast;

import com.pelvolix.mlds.common.myview.dialog_activity.ShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQshare implements IUiListener {

    public static Tencent mTencent;
    private Context context;

    public QQshare(Context context){
        this.context=context;
        // The field is static, so later constructions reuse the first instance and the context it
        // was created with.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        if(context instanceof ShareListener){
            ((ShareListener) context).onCancel();
        }
    }
    @Override
    public void onComplete(Object response) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        if(context instanceof ShareListener){
            ((ShareListener) context).onComplete(response);
        }
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
        if(context instanceof ShareListener){
            ((ShareListener) context).onError(e);
        }
    }
}
