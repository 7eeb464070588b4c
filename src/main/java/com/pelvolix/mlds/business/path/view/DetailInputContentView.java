/*
 * Bottom input bar of the path detail screen that collects a comment, posts it and keeps an unsent
 * draft between openings. showView sets the mode and restores the draft or a hint. sendContent
 * posts the text through the inherited sendContentHandler, and requestSuccess shows a toast,
 * clears the field and refreshes the discussion tab. closeView saves the trimmed text as the
 * draft. Every later method branches on contentType, which only showView sets, so showView must
 * run first.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 自定义 评论|提问输入框底部布局
 *
 */
public class DetailInputContentView extends InputContentView {
    private PathDetailActivity activity;
    public final static int COMMOND_CONTENT = 1;//课程详情-评论 1
    private String commonContent;//评论内容(评论时的内容缓存)

    private int contentType;//1.评论...

    public DetailInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other host, activity stays null and the bar keeps its default visibility;
        // sendContent then returns early, while the other methods assume a PathDetailActivity
        // host.
        if (context instanceof PathDetailActivity == false) {
            return;
        }
        activity = (PathDetailActivity) context;
        this.setVisibility(GONE);
    }

    /**
     * 显示自定义 评论|提问输入框底部布局
     *
     * @param contentType 1.评论...
     */

    public void showView(int contentType) {
        this.setVisibility(VISIBLE);
        this.contentType = contentType;
        switch (contentType) {
            case COMMOND_CONTENT://课程详情-评论  1
                // A draft saved by closeView takes priority over the hint, and the cursor goes to
                // its end; for example, a 12-character draft puts the selection at 12.
                if (!StringUtils.isEmpty(commonContent)) {
                    inputContent.setText(commonContent);
                    inputContent.setSelection(commonContent.length());
                } else {
                    inputContent.setHint(activity.preStr(R.string.
                            course_detail_bottom_dis_hint));
                }
                sendContent.setText(ResourceUtils.getString(R.string
                        .course_detail_tab_senddis_btn));
                break;
        }
        inputContent.setFocusable(true);
        inputContent.requestFocus();
        InputMethodManagerUtils.toggleSoftInput(activity);
    }

    @Override
    protected void requestSuccess(String content) {
        try {
            // A result of "2" shows the pending-review toast, and any other value shows the plain
            // success toast. If the lookup or the comparison throws, no toast is shown, but the
            // field is still cleared below.
            if (JsonUtils.getKeyResult(content, "result").equals("2")) {
                ToastUtils.show(activity, getContext().getString(
                        R.string.question_success_send_check_hint));
            } else {
                ToastUtils.show(activity, getContext().getString(
                        R.string.course_detail_tab_dis_success));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputContent.setText("");
        switch (contentType) {
            case COMMOND_CONTENT:
                // Drops the draft so the next showView shows the hint, then reloads the discussion
                // tab so the new comment is listed.
                commonContent = null;
                activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDisView");
                break;
        }
    }

    /**
     * 关闭自定义 评论|提问输入框底部布局
     */
    public void closeView() {
        this.setVisibility(GONE);
        activity.getExamView().setVisibility(VISIBLE);
        switch (contentType) {
            case COMMOND_CONTENT://评论
                // Trimming means a whitespace-only draft is stored as "", which showView treats as
                // empty, so the hint is shown.
                commonContent = inputContent.getText().toString().trim();
                break;
        }
        inputContent.setText("");
    }

    @Override
    public void sendContent(String content) {
        // The path id comes from the activity's detail bean, so nothing is sent without a
        // PathDetailActivity host.
        if (activity == null) return;
        switch (contentType) {
            case COMMOND_CONTENT://评论
                RequestTask.task(RequestTask.getUrl("path/comment/publish"),
                        RequestParams.getPathCommendPublish(
                                activity.getDetailBean().getPath_id(), content
                        ),
                        sendContentHandler);
                break;
        }
    }
}
