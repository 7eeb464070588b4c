/*
 * Binds topic rows, each with a cover, name, description and a follow toggle, and sends a follow
 * or unfollow request when the toggle is clicked. initEvent fills the row and installs the click
 * listener. Each reply arrives through a per-request Handler, which stores that row's bean, button
 * and request type in fields and forwards the message to attentionHandler. attentionHandler then
 * updates the bean and the button, or shows a toast. The tag picks the mode: MORE_ATTENTION binds
 * every row as followed and drops a row after a successful request, and HOME_TAG only controls
 * each row's bottom divider.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionTopicFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QTopicAdapter extends SimpleBaseAdapter {
    /**
     * Tag for a list of topics already followed. Rows are bound as followed and are removed after
     * a successful toggle.
     */
    public static final int MORE_ATTENTION = 2;
    /**
     * Tag for the home list. Only with this tag is the bottom divider of each row shown or hidden.
     */
    public static final int HOME_TAG = 1;
    private int tag;
    private Activity activity;
    /**
     * Type ("Y" or "N") of the request whose reply is being handled. It is set just before
     * attentionHandler runs.
     */
    private String attentType;
    private TextView attentTextView;
    private QTopicBean currentBean;
    private SimpleFragment fragment;
    private Drawable attentionDrawable;

    public QTopicAdapter(Context context, List<?> list,
                         int tag, SimpleFragment fragment) {
        super(context, list);
        // The context is cast, so it must be an Activity or construction throws
        // ClassCastException. The Activity is used for toasts.
        this.activity = (Activity) context;
        this.tag = tag;
        this.fragment = fragment;
    }

    @Override
    public void initEvent(Object obj) {
        final QTopicBean bean = (QTopicBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img,
                R.drawable.default_topic, bean.getCover(), R.dimen.space_size_3);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        final TextView attentionTxt = TextView(R.id.attentionTxt);
        // In the followed list the flag is forced to "1", so a click always sends an unfollow
        // request ("Y") whatever value the bean arrived with.
        if (tag == MORE_ATTENTION) {
            bean.setCheck_follow("1");
            attentionTxt.setText(R.string.question_tab_home_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(
                    R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        } else {
            // A check_follow of "0" shows the follow button, and any other value shows the cancel
            // style. A null check_follow throws here.
            if (bean.getCheck_follow().equals("0")) {
                attentionTxt.setText(R.string.question_home_expert_item_attent_add);
                try {
                    // The skinned drawable is tried first. Any exception, such as a missing skin
                    // resource, falls back to the bundled drawable.
                    attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
                } catch (Exception e) {
                    attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
                }
                attentionTxt.setTextColor(ResourceUtils.getColor(R.color.white));
            } else {
                attentionTxt.setText(R.string.question_tab_home_attent_cancle);
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(
                        R.drawable.question_add_shape_select_tag_btn));
                attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
            }
        }
        attentionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time from the bean's current flag, so after a
                // successful reply flips the flag, the next click sends the opposite request. A
                // flag of "1" gives "Y" (unfollow), and anything else gives "N" (follow).
                final String type = (bean.getCheck_follow().equals("1") ? "Y" : "N");
                // Each request carries its own row, which is handed to the handler when its
                // reply arrives.
                RequestTask.task(RequestTask.getUrl("question/operateFollow"),
                        QuestionRequestParams.getOperateFollow("2", bean.getMy_id(), type),
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                // These fields are written only when a reply arrives, right before
                                // dispatch. This way attentionHandler sees the bean, button and
                                // type of the request that produced this message, not those of the
                                // last row bound.
                                attentType = type;
                                attentTextView = attentionTxt;
                                currentBean = bean;
                                attentionHandler.dispatchMessage(msg);
                                return true;
                            }
                        }), new Integer[0]);
            }
        });
        TextView(R.id.contentTxt).setText(bean.getDescription());
        if (tag == HOME_TAG) {
            // The divider shows only on the last row. With five items, position 4 makes it visible
            // and positions 0 to 3 hide it.
            if (holder.getmPosition() != list.size() - 1) {
                View(R.id.lastLineView).setVisibility(View.GONE);
            } else {
                View(R.id.lastLineView).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qtopic_list_item_layout;
    }

    /**
     * Shared handler for follow replies. It depends on attentType, attentTextView and currentBean
     * having been set by the per-request callback, and it always returns true.
     */
    private Handler attentionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Result codes of the follow request
            switch (msg.what) {
                // Code 1 is ignored.
                case 1:
                    break;
                // Code 3 carries the reply as a JSON string, and its "code" key decides success.
                // Any parsing or cast exception ends in the generic error toast.
                case 3:
                    try {
                        String code = JsonUtils.getKeyResult((String) msg.obj, "code");
                        if ("success".equals(code)) {
                            // "N" was a follow request, so success marks the bean as followed and
                            // switches the button to its cancel style.
                            if (attentType.equals("N")) {
                                currentBean.setCheck_follow("1");
                                attentTextView.setText(R.string.question_home_expert_item_attent_cancle);
                                attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(
                                        R.drawable.question_add_shape_select_tag_btn));
                                attentTextView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
                                // In the followed list the row is removed after either kind of
                                // success. The fragment is also asked to refresh when it is a
                                // QAttentionTopicFragment.
                                if (tag == MORE_ATTENTION) {
                                    list.remove(currentBean);
                                    notifyDataSetChanged();
                                    if (fragment instanceof QAttentionTopicFragment) {
                                        ((QAttentionTopicFragment) fragment).refreshUI();
                                    }
                                }
                            } else {
                                // "Y" was an unfollow request, so success clears the flag and
                                // restores the follow button, using the same skin fallback as in
                                // binding.
                                currentBean.setCheck_follow("0");
                                attentTextView.setText(R.string.question_home_expert_item_attent_add);
                                try {
                                    attentTextView.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
                                } catch (Exception e) {
                                    attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
                                }
                                attentTextView.setTextColor(ResourceUtils.getColor(R.color.white));
                                if (tag == MORE_ATTENTION) {
                                    list.remove(currentBean);
                                    notifyDataSetChanged();
                                    if (fragment instanceof QAttentionTopicFragment) {
                                        ((QAttentionTopicFragment) fragment).refreshUI();
                                    }
                                }
                            }
                        } else {
                            // On a non-success code the server's "msg" text is shown, or the
                            // generic error message when that text is empty.
                            String msgStr = JsonUtils.getKeyResult((String) msg.obj, "msg");
                            if (StringUtils.isEmpty(msgStr)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, msgStr);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                // Codes 4 and 8 show the generic error. Code 7 carries a BaseJson whose own
                // message is shown.
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    });
}
