/*
 * Shows the collected discussion items of a QMoreCollectActivity list and runs each row's actions:
 * uncollect, praise toggle, reply or detail view, and a "more" popup. Clicks send requests through
 * RequestTask, and replies come back as Handler messages. The shared zanHandler and collectHandler
 * read per-click state from the fields currentBean, zanType, zanTextView and ynType, so those
 * fields must point at the clicked item before its reply is handled. The adapter is also the
 * callback of its own BaseLoadRequestHandler: onSuccess parses a question detail and opens
 * QQuestionDetailActivity.
 */
package com.pelvolix.mlds.business.question.adapter.discuss;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreCollectActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

/**
 * Implementing LoadRequesHandlerCallBack lets requestHandle, built with this adapter as its
 * callback, deliver parsed replies to onSuccess.
 */
public class QDiscussCollectAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack {

    /**
     * Kept as the concrete QMoreCollectActivity type so collectHandler can reach
     * getQuestionEmptyView once the list runs out.
     */
    private QMoreCollectActivity activity;
    private BaseLoadRequestHandler requestHandle;
    /**
     * The item whose request is in flight; the uncollect click and each praise reply set it, and a
     * successful uncollect removes exactly this object from list.
     */
    private QDiscussBean currentBean;
    /**
     * "N" means the item was not praised, so a successful reply adds a praise; any other value, in
     * practice "Y", takes one away.
     */
    private String zanType;
    /**
     * The praise label of the row that sent the request; it is rewritten with the new count on
     * success.
     */
    private TextView zanTextView;
    /**
     * Set by requestionCollect; "Y" marks a cancel-collect request, which collectHandler answers
     * by removing currentBean.
     */
    private String ynType;

    public QDiscussCollectAdapter(QMoreCollectActivity mContext, List<?> list) {
        super(mContext, list);
        this.activity = mContext;

        // Replies that go through this handler end in onSuccess below.
        requestHandle = new BaseLoadRequestHandler(mContext, this);
    }

    /**
     * Replies are matched to the item through the shared fields currentBean, zanType and
     * zanTextView, which each click's own handler sets to its item just before its reply is
     * handled.
     */
    private Handler zanHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // For what 3, msg.obj holds the raw response string, whose "code" key decides
                // success.
                case 3:
                    try {
                        String code = JsonUtils.getKeyResult((String) msg.obj, "code");
                        if ("success".equals(code)) {
                            // Example: praise_num "4" with zanType "N" becomes "5", check_praise
                            // becomes "1", and the label switches to the cancel text showing 5.
                            if(zanType.equals("N")){
                                currentBean.setCheck_praise("1");
                                currentBean.setPraise_num(Integer.parseInt(currentBean.getPraise_num())+1+"");
                                zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_num()));
                            }else{
                                currentBean.setCheck_praise("0");
                                int result = Integer.parseInt(currentBean.getPraise_num())-1;
                                // Keeps the count from going negative, so "0" minus one is stored
                                // as "0".
                                if(result<=0){
                                    result = 0;
                                }
                                currentBean.setPraise_num(result+"");
                                zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_num()));
                            }
                        } else {
                            // Prefers the server's own "msg" text and falls back to the generic
                            // error when it is empty.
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
                // What 1 is ignored, 4 and 8 show the generic error, and 7 shows the message of a
                // BaseJson carried in msg.obj.
                case 1:
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                default:
                    break;
            }

            // Returning true tells Handler the message was consumed.
            return true;
        }
    });

    private Handler collectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        String code = JsonUtils.getKeyResult((String) msg.obj, "code");
                        if ("success".equals(code)) {
                            // On a successful cancel, removing currentBean and refreshing makes
                            // the row disappear right away. Example: with one item left,
                            // uncollecting it empties the list and reveals the empty view.
                            if (ynType.equals("Y")) {//取消收藏
                                list.remove(currentBean);
                                notifyDataSetChanged();
                                if(ListUtils.isEmpty(list)){
                                    activity.getQuestionEmptyView().setVisibility(View.VISIBLE);
                                }
                               ToastUtils.show(activity,activity.getString(R.string.question_collect_success_cancle_hint));
                            } else {
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
                            }
                        } else {
                            // Without a server message, the failure toast is picked by ynType, so
                            // cancel and add failures read differently.
                            String msgStr = JsonUtils.getKeyResult((String) msg.obj, "msg");
                            if (StringUtils.isEmpty(msgStr)) {
                                if (ynType.equals("Y")) {//取消收藏
                                    ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
                                }else{
                                    ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
                                }
                            } else {
                                ToastUtils.show(activity, msgStr);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 1:
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                default:
                    break;
            }

            return true;
        }
    });


    @Override
    public int getLayout() {
        // Each row inflates this layout; the ids used in initEvent must exist in it.
        return R.layout.question_discuss_collect_list_item;
    }

    @Override
    public void initEvent(Object itemBean) {
        final QDiscussBean bean = (QDiscussBean) itemBean;
        ImageLoadDefault(R.id.creatorImg, R.drawable.default_user,
                bean.getHead_photo(), R.dimen.space_size_20);

        // Only essence_status "1" shows the badge; any other value hides it.
        if (bean.getEssence_status().equals("1")) {
            ImageView(R.id.creatorIDTxt).setVisibility(View.VISIBLE);
        } else {
            ImageView(R.id.creatorIDTxt).setVisibility(View.GONE);
        }

        TextView(R.id.creatorTxt).setText(bean.getCreate_name());
        TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        TextView(R.id.contentTxt).setText(bean.getContent());
        // The divider is hidden under the last row only.
        if (holder.getmPosition() == list.size() - 1) {
            View(R.id.lineView).setVisibility(View.GONE);
        } else {
            View(R.id.lineView).setVisibility(View.VISIBLE);
        }
        TextView collectTxt = TextView(R.id.collectTxt);
        // Every item in this list is collected, so check_collect is forced to "1" and the button
        // always offers to cancel.
        bean.setCheck_collect("1");
        collectTxt.setText(R.string.question_activity_more_view_collect_cancle);
        collectTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
        collectTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));

        collectTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the click ends here, and currentBean is left
                // untouched.
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                // currentBean must be set before the request so collectHandler removes this row
                // and not an earlier one.
                currentBean = bean;
                requestionCollect(bean.getMy_id(), "Y");
            }
        });
        if (!StringUtils.isEmpty(bean.getThumbnail_url())) {
            ImageView(R.id.questImg).setVisibility(View.VISIBLE);
            ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
        } else {
            ImageView(R.id.questImg).setVisibility(View.GONE);
        }
        final TextView zanTxt = TextView(R.id.zanTxt);
        if (bean.getCheck_praise().equals("1")) {
            zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_num()));
        } else {
            zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_num()));
        }
        zanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time, so a second click after a successful toggle
                // sends the opposite operation.
                final String type = bean.getCheck_praise().equals("1") ? "Y" : "N";
                RequestTask.task(
                        RequestTask.getUrl("question/operatePraise"),
                        QuestionRequestParams.getOperatePraise("1",bean.getMy_id(), type),
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                zanType = type;
                                zanTextView = zanTxt;
                                currentBean = bean;
                                // dispatchMessage runs zanHandler right away on this thread, so
                                // the fields just set cannot be overwritten by another reply
                                // before they are read.
                                zanHandler.dispatchMessage(msg);
                                return true;
                            }
                        }));
            }
        });
        // reply_num must parse as an integer; above zero the label shows the count, otherwise the
        // plain reply text.
        if (Integer.parseInt(bean.getReply_num()) > 0) {
            TextView(R.id.replayTxt).setText(ResourceUtils.getString(R.string.question_tab_home_replay_num)
                    .replace("%s", bean.getReply_num()));
        } else {
            TextView(R.id.replayTxt).setText(R.string.question_tab_home_replay);
        }
        TextView(R.id.replayTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no replies, a closed question (close_status "1") only shows a hint; an open
                // one starts the reply screen with request code 702.
                if (Integer.parseInt(bean.getReply_num()) == 0) {
                    if (bean.getClose_status().equals("1")) {
                        ToastUtils.show(context,activity.getString(R.string.question_question_closed_hint));
                        return;
                    }
                    Intent intent = new Intent(activity, QReplayDiscussActivity.class);
                    intent.putExtra("questionId", bean.getQuestion_id());
                    intent.putExtra("discussId", bean.getMy_id());
                    intent.putExtra("toUserId", bean.getCreate_id());
                    intent.putExtra("replayName", bean.getCreate_name()); 
                    ActivityUtils.startActivityForResult(activity, intent, 702);
                } else {
                    if (!PhoneUtils.isNetworkOk(activity)) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                        return;
                    }
                    // This request gets its own anonymous callback, so its reply goes to
                    // onSuccessDiscuss with the row's title, not to the adapter's onSuccess.
                    BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                        @Override
                        public void onSuccess(Map<String, Object> parames, String jsonData) {
                            BaseAdapterController.onSuccessDiscuss(context, parames, jsonData,bean.getTitle());
                        }
                    }),bean.getMy_id());
                }
            }
        });

        ImageView(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the list and this adapter, so it can change the data and
                // refresh the rows.
                QShowQDiscussAdminPop.collectMyNormalDiscuss(context, bean,list,QDiscussCollectAdapter.this);
            }
        });
        // The source label is the fixed prefix string followed directly by the item's title.
        TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+ bean.getTitle());
    }


    @Override
    public void onSuccess(Map<String, Object> parames, String jsonData) {
        try {
            // The parsed detail goes into a static field on QQuestionDetailActivity. A parse
            // failure is only logged, and the activity below is started either way.
            QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(jsonData, QQuestionDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);

    }

    /**
     * Stores type before sending so collectHandler can tell cancel from add. For type "Y", callers
     * should set currentBean first so the right item is removed on success.
     */
    public void requestionCollect(String id, String type) {
        this.ynType = type;
        RequestTask.task(
                RequestTask.getUrl("question/operateCollect"),
                QuestionRequestParams.getOperateCollect(id, type),
                collectHandler);
    }
}
