/*
 * Opens the message detail screen for a push intent. recevierMessage checks the isPush flag and
 * copies six string extras into a MessageDetailBean. It then starts MessageDetailActivity with the
 * bean serialized under "serializeEntity" and the type under "type". A single lazily created
 * instance keeps the Context given on the first getInstance call, and later calls reuse that
 * context.
 */
package com.pelvolix.mlds.component.third.baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;

/**
 * 消息推送管理类
 */
public class PushManager {

    /**
     * 这个类的实例
     **/
    private static PushManager pushManager = null;

    /**
     * 上下文
     **/
    private Context mContext;

    private PushManager(Context context) {
        mContext = context;
    }

    /**
     * 获取PushManager实例
     *
     * @param context
     * @return
     */
    public static PushManager getInstance(Context context) {
        // Only the first call creates the instance, so a context passed on any later call is
        // ignored.
        if (pushManager == null) {
            synchronized (PushManager.class) {
                if (pushManager == null) {
                    pushManager = new PushManager(context);
                }
            }
        }
        return pushManager;
    }

    /**
     * 推送消息到达
     *
     * @param context
     * @param intent
     */
    public void recevierMessage(Context context, Intent intent) {
        // A null intent, or one without isPush set to true, does nothing; missing extras simply
        // arrive as null fields.
        if (intent != null && intent.getBooleanExtra("isPush", false)) {
            showMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"),
                    intent.getStringExtra("send_time"),
                    intent.getStringExtra("name"),
                    intent.getStringExtra("business_id"),
                    intent.getStringExtra("business_type"));
        }
    }

    /**
     * 显示推送消息
     *
     * @param title
     * @param content
     * @param send_time
     * @param name
     * @param business_id
     * @param type
     */
    private void showMessage(String title, String content,
            String send_time, String name, String business_id, String type) {
        try {
            MessageDetailBean messageDetailBean = new MessageDetailBean();
            messageDetailBean.setTitle(title);
            messageDetailBean.setContent(content);
            messageDetailBean.setSend_time(send_time);
            messageDetailBean.setName(name);
            messageDetailBean.setBusiness_id(business_id);
            messageDetailBean.setBusiness_type(type);

            // The activity is started from the stored context, not from the context passed to
            // recevierMessage.
            Intent intent = new Intent(mContext, MessageDetailActivity.class);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializeEntity", messageDetailBean);
            intent.putExtras(bundle);
            // Any exception while building the bean or starting the activity is printed and
            // swallowed, so the caller never sees a failure.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
