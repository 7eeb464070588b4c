/*
 * Renders the document detail header with a skinned background and an image that opens the
 * document. A tap runs its checks in order: permission, network, file type, then permission again.
 * Only when all pass does it ask the activity's controller to download the file, passing false.
 * Each failing check shows its own toast.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/***文件描述:文档查看视图
 *
 **/
public class DetailPlayView extends RelativeLayout {
    private DocDetailActivity activity;

    public DetailPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Outside a DocDetailActivity nothing is set up: no background, no layout and no click
        // listener.
        if (!(context instanceof DocDetailActivity)) return;

        activity = (DocDetailActivity) context;

        // The background drawable is looked up by name in the application's skin resources.
        this.setBackgroundDrawable(ZXYApplication.skinResources.
                getDrawable(CPResourceUtil.getDrawableId("course_bg_play_default")));

        LayoutInflater.from(context).inflate(R.layout.doc_activity_detail_title, this,
                true);

        findViewById(R.id.playViewImg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (activity.getDetailBean().getHas_permission() == 1) {
                    lookDocClick();
                } else {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_look_nopermisson_hint));
                }
            }
        });
    }

    /**
     * 查看文档
     */
    private void lookDocClick() {
        if (PhoneUtils.isNetworkOk(activity)) {

            if (isCanLook(activity.getDetailBean().getType())) {
                if (activity.getDetailBean().getHas_permission() == 1) {
                    activity.getController().downloadFile(false);
                } else {
                    ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_cannot));
                }
            } else {
                ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
            }

        } else {
            ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
        }
    }

    /**
     * 文件类型是否属于可查看的类型
     */
    private boolean isCanLook(String fileType) {
        boolean canLook = false;
        String[] datas = ResourceUtils.getStringArray(R.array.doc_detail_type_str);

        for (int i = 0; i < datas.length; i++) {
            // A type passes when it contains any array entry as a substring. For example, an entry
            // "doc" would accept both "doc" and "docx". An empty array rejects every type.
            if (fileType.contains(datas[i])) {
                canLook = true;
                break;
            }
        }

        return canLook;
    }
}
