/*
 * Provides the comment input panel of the document detail screen, built on the shared
 * InputContentView. showView hides the bottom tab bar, restores any saved draft and toggles the
 * soft keyboard. closeView reverses this and keeps the trimmed text as the draft. sendContent
 * posts through TabBottomController with the detail bean's id. requestSuccess shows a result
 * toast, clears the draft and refreshes the discussion tab.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 文件描述:写评论
 */
public class DetailInputContentView extends InputContentView {
    /**
     * The only content type this panel handles. Any other value skips the draft, hint and button
     * text.
     */
    public final static int COMMOND_CONTENT = 1;

    private int contentType;
    private String commonContent;

    private DocDetailActivity activity;
    private TabBottomController tabBottomController;

    public DetailInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Outside a DocDetailActivity the constructor stops early. Activity and controller stay
        // null and the panel is left visible.
        if (!(context instanceof DocDetailActivity)) return;

        activity = (DocDetailActivity) context;
        tabBottomController = activity.getController().getTabBottomController();

        this.setVisibility(View.GONE);
    }

    public void showView(int contentType) {
        activity.getTabBottomView().setVisibility(View.GONE);

        this.setVisibility(View.VISIBLE);
        this.contentType = contentType;

        if (contentType == COMMOND_CONTENT) {
            // A draft saved by closeView is restored with the cursor at its end; otherwise the
            // hint is shown.
            if (!StringUtils.isEmpty(commonContent)) {
                inputContent.setText(commonContent);
                inputContent.setSelection(commonContent.length());
            } else {
                inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
            }

            sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
        }

        inputContent.setFocusable(true);
        inputContent.requestFocus();
        InputMethodManagerUtils.toggleSoftInput(activity);
    }

    public void closeView() {
        this.setVisibility(View.GONE);
        activity.getTabBottomView().setVisibility(View.VISIBLE);

        if (contentType == COMMOND_CONTENT) {
            // The trimmed text becomes the draft before the field is cleared, so reopening the
            // panel restores it.
            commonContent = inputContent.getText().toString().trim();
        }

        inputContent.setText("");
    }

    @Override
    protected void sendContent(String content) {
        // Without a host activity there is no controller, so nothing is sent.
        if (activity == null) return;

        if (contentType == COMMOND_CONTENT) {
            tabBottomController.requestSendDis(activity.getDetailBean().getMy_id(), content, sendContentHandler);
        }
    }

    @Override
    protected void requestSuccess(String respanse) {
        try {
            // A result of "2" selects one message and any other value the standard success
            // message. A parsing failure is only logged, and the panel still closes.
            if (JsonUtils.getKeyResult(respanse, "result").equals("2")) {
                ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
            } else {
                ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        closeView();
        inputContent.setText("");

        // After a successful post the draft is dropped so it is not restored. The discussion tab
        // is then refreshed by its class name.
        if (contentType == COMMOND_CONTENT) {
            commonContent = null;

            activity.getTabViewPager().updateTabView(DetailDisView.class.getName());//显示更新评论view
        }
    }

    @Override
    protected void otherJudge(String content) {
        if (StringUtils.superLongString(activity, content.length(), 200)) {
            return;
        }
    }
}
