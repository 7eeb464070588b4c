/*
 * Binds one row of a question-and-answer reply or discussion list and wires its praise, reply and
 * more-options actions, with a display mode fixed at construction choosing the avatar, header
 * text, counters and popups that apply. initEvent runs for each row with that row's QDiscussBean
 * and reads detail beans held statically on QExpertDetailActivity, QDiscussDetailActivity and
 * QQuestionDetailActivity, so those must already be set before rows of the matching modes are
 * bound. A praise click sends a request through RequestTask with its own Handler; when the reply
 * arrives, that handler copies the row's bean, view and praise direction into fields and forwards
 * the message to zanHandler, which updates the count. A reply click on a row that already has
 * replies fetches the discussion detail through BaseAdapterController. onSuccess parses a question
 * detail into QQuestionDetailActivity.detailBean and opens that screen.
 */
package com.pelvolix.mlds.business.question.adapter.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.base.QuestionListItemUtils;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.operate.QDiscussDelPopup;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQReplyAdminPop;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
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
 * 问答圈 讨论详情页面回复列表adapter
 */
public class QDiscussDetailAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack {


    /** 0：问答圈公共显示类型 */
    public static final int QUESTION_DISCUSS_TYPE = 0;
    /** 1：讨论列表回复 */
    public static final int DISCUSS_REPLAY_TYPE = 1;
    /** 2：专家个人中心回复 */
    public static final int EXPERT_REPLAY_TYPE = 2;
    /** 3：专家个人中心我的回复 */
    public static final int EXPERT_MY_REPLAY_TYPE = 3;
    /** 4：被回复的信息 */
    public static final int MORE_MESSAGE_ATME_TYPE = 4;
    /** 5：我的信息 */
    public static final int MORE_MESSAGE_MEAT_TYPE = 5;

    /**
     * Display mode, one of the six constants above; it is fixed for the adapter's life and is
     * tested in initEvent and again inside every click listener.
     */
    private int type;
    /** 是否关闭问题  0没有关闭、1已经关闭*/
    private String close_status = "0";
    /** 赞的类型 Y：取消赞、N：赞*/
    private String zanType;

    /**
     * Row whose praise reply is being handled; null until the first praise reply, then overwritten
     * by each later reply just before zanHandler runs.
     */
    private QDiscussBean currentBean;
    /**
     * Praise label of that same row, set together with currentBean so zanHandler updates the
     * matching view.
     */
    private TextView zanTextView;
    private Activity activity;

    /**
     * Request handler built with this adapter as its callback, so results routed through it reach
     * onSuccess below.
     */
    private BaseLoadRequestHandler requestHandle;

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException here;
     * close_status is the question-level flag used by the reply-button check in
     * QUESTION_DISCUSS_TYPE and DISCUSS_REPLAY_TYPE modes.
     */
    public QDiscussDetailAdapter(Context context, List<?> list, int type, String close_status) {
        super(context, list);
        activity = (Activity)context;
        this.type = type;
        this.close_status = close_status;
        requestHandle = new BaseLoadRequestHandler(activity, this);
    }

    @Override public int getLayout() {
        return R.layout.question_discuss_detail_item;
    }

    /**
     * Sets every view of the current row from bean and type; most visibilities are set in both
     * directions because a bound row's views can keep state from an earlier row.
     */
    @Override
    public void initEvent(Object object) {
        final QDiscussBean bean = (QDiscussBean)object;

        // Avatar: hidden in the two "my" modes; in EXPERT_REPLAY_TYPE every row shows the expert's
        // photo from the shared detail bean; DISCUSS_REPLAY_TYPE uses the creator photo; the
        // remaining modes use head_photo.
        if(type == MORE_MESSAGE_MEAT_TYPE) {
            ImageView(R.id.creatorImg).setVisibility(View.GONE);
        }  else if(type == EXPERT_REPLAY_TYPE) {
            ImageView(R.id.creatorImg).setVisibility(View.VISIBLE);
            ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, QExpertDetailActivity.detailBean.getHead_photo(), R.dimen.space_size_20);
        } else if(type == EXPERT_MY_REPLAY_TYPE) {
            ImageView(R.id.creatorImg).setVisibility(View.GONE);
        } else {
            ImageView(R.id.creatorImg).setVisibility(View.VISIBLE);

            if(type == DISCUSS_REPLAY_TYPE) {
                ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getCreate_head_photo(), R.dimen.space_size_20);
            } else {
                ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(), R.dimen.space_size_20);
            }
        }

        // Essence badge is shown only when essence_status is exactly "1".
        if(bean.getEssence_status().equals("1")) {/**精 1：是 0：否*/
            ImageView(R.id.creatorIDTxt).setVisibility(View.VISIBLE);
        } else {
            ImageView(R.id.creatorIDTxt).setVisibility(View.GONE);
        }

        // The top badge is touched only in QUESTION_DISCUSS_TYPE; in other modes creatorIDTxt1
        // keeps whatever state the layout gives it.
        if(type == QUESTION_DISCUSS_TYPE) {
            if(bean.getTop_status().equals("1")) {/**置顶 1：是 0：否*/
                ImageView(R.id.creatorIDTxt1).setVisibility(View.VISIBLE);
            } else {
                ImageView(R.id.creatorIDTxt1).setVisibility(View.GONE);
            }
        }

        // Message modes build the header from bean type: "1" selects the discussion wording and
        // any other value the question wording; ATME names the creator, MEAT names the recipient.
        if(type == MORE_MESSAGE_MEAT_TYPE || type == MORE_MESSAGE_ATME_TYPE) {
            if(type == MORE_MESSAGE_ATME_TYPE){
                if(bean.getType().equals("1")){
                    TextView(R.id.creatorTxt).setText(bean.getCreate_name() + "回复了你的讨论");
                } else {
                    TextView(R.id.creatorTxt).setText(bean.getCreate_name() + "回答了你的问题");
                }
            } else {
                if(bean.getType().equals("1")){
                    TextView(R.id.creatorTxt).setText("我回复了" + bean.getTo_name() + "的讨论");
                } else {
                    TextView(R.id.creatorTxt).setText("我回答了" + bean.getTo_name() + "的问题");
                }
            }

        } else if(type == EXPERT_REPLAY_TYPE) {/** 专家的回答 */
            // In expert mode the name comes from the shared expert detail bean, not from the row.
            TextView(R.id.creatorTxt).setText(QExpertDetailActivity.detailBean.getName() + "专家的回答");
        } else if(type == EXPERT_MY_REPLAY_TYPE) {/** 我回答别人 */
            TextView(R.id.creatorTxt).setText("我回答了" + bean.getTo_name() + "的问题");
        } else if(type == DISCUSS_REPLAY_TYPE) {
            // Without a recipient only the creator is shown; with one, e.g. creator A and
            // recipient B, the text "A 回复了 B" is passed along with both names to setTitleView.
            if (StringUtils.isEmpty(bean.getTo_name())) {
                TextView(R.id.creatorTxt).setText(bean.getCreate_name());
            } else {
                QuestionListItemUtils.setTitleView(
                        TextView(R.id.creatorTxt),
                        bean.getCreate_name() + " 回复了 " + bean.getTo_name(),
                        bean.getCreate_name(), bean.getTo_name());
            }

        } else {
            TextView(R.id.creatorTxt).setText(bean.getCreate_name());
        }

        // The divider is hidden only on the last row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if(holder.getmPosition() == list.size() - 1 ) {
            View(R.id.lineView).setVisibility(View.GONE);
        } else  {
            View(R.id.lineView).setVisibility(View.VISIBLE);
        }
        TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        TextView(R.id.contentTxt).setText(bean.getContent());

        // Content is clamped to 3 lines only in these modes; other modes never call setMaxLines
        // here.
        if(type == QUESTION_DISCUSS_TYPE || type == EXPERT_REPLAY_TYPE || type == EXPERT_MY_REPLAY_TYPE) {
            TextView(R.id.contentTxt).setMaxLines(3);
        }

        // The thumbnail view is shown only when a URL is present and loads with default_ask as its
        // placeholder.
        if(!StringUtils.isEmpty(bean.getThumbnail_url())) {
            ImageView(R.id.questImg).setVisibility(View.VISIBLE);
            ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());

        } else {
            ImageView(R.id.questImg).setVisibility(View.GONE);
        }

        /**评论审核状态：0：待审核、1：审核通过、2：审核未通过*/
        final TextView statusTxt = TextView(R.id.statusResultTxt);
        final TextView zanTxt = TextView(R.id.zanTxt);
        final TextView replayTxt = TextView(R.id.replayTxt);
        // Audit "0" (pending) and "2" (rejected) hide praise and reply and show a coloured status
        // hint; on those rows no praise or reply listener is attached in this pass.
        if(bean.getAudit_status().equals("0")) {

            zanTxt.setVisibility(View.GONE);
            replayTxt.setVisibility(View.GONE);

            statusTxt.setVisibility(View.VISIBLE);
            statusTxt.setText(R.string.question_expert_my_question_check_hint);
            statusTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
        } else if(bean.getAudit_status().equals("2")) {

            zanTxt.setVisibility(View.GONE);
            replayTxt.setVisibility(View.GONE);

            statusTxt.setVisibility(View.VISIBLE);
            statusTxt.setText(R.string.question_expert_my_question_reject_hint);
            statusTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
        } else {
            statusTxt.setVisibility(View.GONE);

            zanTxt.setVisibility(View.VISIBLE);
            replayTxt.setVisibility(View.VISIBLE);

            // check_praise "1" shows the cancel label; the count replaces "%s", so praise_num "12"
            // is inserted as 12.
            if(bean.getCheck_praise().equals("1")) {
                zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_num()));
            } else {
                zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_num()));
            }

            /** 赞 */
            TextView(R.id.zanTxt).setOnClickListener(new View.OnClickListener() {
                // The network check comes first, so an offline click only shows a toast and sends
                // nothing.
                @Override public void onClick(View v) {
                    if(!PhoneUtils.isNetworkOk(context)) {
                        ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
                        return;
                    }
                    // The direction is fixed at click time: an already praised row sends "Y"
                    // (cancel), otherwise "N" (add).
                    final String clickType = bean.getCheck_praise().equals("1") ? "Y" : "N";/** 1:已赞、0：未赞 */
                    // This click's row is put in the fields only when its own reply arrives.
                    Handler handler = new Handler(new Handler.Callback() {
                        // Runs when this click's reply arrives; it points the shared fields at
                        // this click's row and direction, then dispatches synchronously so
                        // zanHandler reads them before another reply can change them.
                        @Override public boolean handleMessage(Message msg) {
                            zanType = clickType;
                            zanTextView = zanTxt;
                            currentBean = bean;
                            zanHandler.dispatchMessage(msg);
                            return true;
                        }
                    });
                    // The first argument to getOperatePraise depends on the mode: message modes
                    // send "2" when bean type is "1" and "1" otherwise, DISCUSS_REPLAY_TYPE always
                    // sends "2", and the remaining modes send "1".
                    if(type == MORE_MESSAGE_ATME_TYPE || type == MORE_MESSAGE_MEAT_TYPE){
                        RequestTask.task(RequestTask.getUrl("question/operatePraise"),
                                QuestionRequestParams.getOperatePraise(bean.getType().equals("1") ? "2" : "1", bean.getMy_id(), clickType), handler);
                    } else if(type == DISCUSS_REPLAY_TYPE) {/**回复的回复 */
                        RequestTask.task(RequestTask.getUrl("question/operatePraise"),
                                QuestionRequestParams.getOperatePraise("2", bean.getMy_id(), clickType), handler);
                    } else {
                        RequestTask.task(RequestTask.getUrl("question/operatePraise"),
                                QuestionRequestParams.getOperatePraise("1", bean.getMy_id(), clickType), handler);
                    }
                }
            });

            // MEAT rows hide the reply button that was just made visible above.
            if(type == MORE_MESSAGE_MEAT_TYPE) {
                replayTxt.setVisibility(View.GONE);

            } else {/** 回复 */
                // A positive reply_num fills the count label; zero shows replay_num1 in
                // DISCUSS_REPLAY_TYPE and the plain reply label elsewhere.
                if(Integer.parseInt(bean.getReply_num()) > 0) {
                    replayTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", bean.getReply_num()));
                } else if(type == DISCUSS_REPLAY_TYPE) {
                    replayTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num1));
                } else {
                    replayTxt.setText(R.string.question_tab_home_replay);
                }
            }
            replayTxt.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    /** 如果被关闭问题，则不允许回复*/
                    if(type == QUESTION_DISCUSS_TYPE || type == DISCUSS_REPLAY_TYPE) {
                        if(close_status.equals("1")) {
                            ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
                            return;
                        }
                    } else if(bean.getClose_status().equals("1")) {
                        ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
                        return;
                    }

                    // With no replies yet, the reply editor opens with request code 702; in
                    // DISCUSS_REPLAY_TYPE the question and discussion ids come from the shared
                    // discussion detail bean, the reply target from the row's creator.
                    if(type == DISCUSS_REPLAY_TYPE) {
                        if(Integer.parseInt(bean.getReply_num()) == 0) {
                            Intent intent = new Intent(activity, QReplayDiscussActivity.class);
                            intent.putExtra("questionId", QDiscussDetailActivity.detailBean.getQuestion_id());
                            intent.putExtra("discussId", QDiscussDetailActivity.detailBean.getMy_id());
                            intent.putExtra("toUserId",  bean.getCreate_id());
                            intent.putExtra("replayName",  bean.getCreate_name());
                            ActivityUtils.startActivityForResult(activity, intent, 702);
                        } else {
                            // 请求获取详情
                            if(!PhoneUtils.isNetworkOk(activity)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                                return;
                            }

                            // With existing replies a fresh handler is built per click, so the
                            // result goes to onSuccessDiscuss with this row's title rather than to
                            // this adapter's onSuccess.
                            BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                                @Override
                                public void onSuccess(Map<String, Object> result,
                                        String resultJson) {
                                    BaseAdapterController.onSuccessDiscuss(context, result, resultJson, bean.getTitle());
                                }
                            }), bean.getMy_id());
                        }

                    } else {
                        // Same flow as above, but the question and discussion ids are read from
                        // the row itself.
                        if(Integer.parseInt(bean.getReply_num()) == 0) {
                            Intent intent = new Intent(activity, QReplayDiscussActivity.class);
                            intent.putExtra("questionId", bean.getQuestion_id());
                            intent.putExtra("discussId", bean.getDiscuss_id());
                            intent.putExtra("toUserId",  bean.getCreate_id());
                            intent.putExtra("replayName",  bean.getCreate_name());
                            ActivityUtils.startActivityForResult(activity, intent, 702);
                        } else {
                            // 请求获取详情
                            if(!PhoneUtils.isNetworkOk(activity)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                                return;
                            }
                            BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                                @Override
                                public void onSuccess(Map<String, Object> result,
                                        String resultJson) {
                                    BaseAdapterController.onSuccessDiscuss(context, result, resultJson, bean.getTitle());
                                }
                            }), bean.getMy_id());
                        }
                    }
                }
            });

        }

        // The more button gets its listener for every row, whatever the audit status.
        View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // MEAT: pending or rejected rows can only be deleted, with delete code "3" when
                // bean type is "1" and "2" otherwise; approved rows of type "2" get the
                // self-discussion popup.
                if(type == MORE_MESSAGE_MEAT_TYPE) {
                    if(bean.getAudit_status().equals("0") || bean.getAudit_status().equals("2")) {
                        QDiscussDelPopup delPoptWindow = new QDiscussDelPopup(activity, bean.getMy_id(), bean.getType().equals("1") ? "3" : "2", new QDiscussDelPopup.CollectInteface() {
                            @Override public void successDel() {
                                // Removing the captured bean rather than a position removes the
                                // right row even if the list has shifted since binding.
                                list.remove(bean);
                                notifyDataSetChanged();
                            }
                        });
                        delPoptWindow.showPopup(delPoptWindow.getContentView());
                    } else {

                        if(bean.getType().equals("2")) {
                            QShowQDiscussAdminPop.discussListlMySelfDiscuss(context, bean, list, QDiscussDetailAdapter.this);
                        } else {
                            QDiscussDelPopup delPoptWindow = new QDiscussDelPopup(activity, bean.getMy_id(), bean.getType().equals("1") ? "3" : "2", new QDiscussDelPopup.CollectInteface() {
                                @Override public void successDel() {
                                    list.remove(bean);
                                    notifyDataSetChanged();
                                }
                            });
                            delPoptWindow.showPopup(delPoptWindow.getContentView());
                        }
                    }

                } else  if(type == QUESTION_DISCUSS_TYPE || type == DISCUSS_REPLAY_TYPE) {

                    // When check_myself on the question detail is "1" the admin popup opens, after
                    // copying the question id and title into the row so the popup can use them;
                    // own discussions get the self popup, others the normal one.
                    if(type == QUESTION_DISCUSS_TYPE) {
                        if(QQuestionDetailActivity.detailBean.getCheck_myself().equals("1")) {
                            bean.setQuestion_id(QQuestionDetailActivity.detailBean.getMy_id());
                            bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
                            QShowQDiscussAdminPop.questionDetailAdminDiscuss(activity, bean, list, QDiscussDetailAdapter.this);
                        } else if(bean.getCheck_create().equals("1")) {/** 是否是自己发表的讨论 */
                            bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
                            QShowQDiscussAdminPop.discussListlMySelfDiscuss(activity, bean, list, QDiscussDetailAdapter.this);
                        } else {
                            bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
                            QShowQDiscussAdminPop.listNormalDiscuss(context, bean);
                        }
                    } else {
                        // DISCUSS_REPLAY_TYPE gives both a manager (check_myself "1") and the
                        // row's own creator the same admin reply popup; everyone else gets the
                        // normal one.
                        if(QDiscussDetailActivity.detailBean.getCheck_myself().equals("1")) { /** 是否是管理员 */
                            QShowQReplyAdminPop.discussDetailAdminReply(context, bean, list, QDiscussDetailAdapter.this);

                        } else if(bean.getCheck_create().equals("1")) { /** 是否是自己 */
                            QShowQReplyAdminPop.discussDetailAdminReply(context, bean, list, QDiscussDetailAdapter.this);

                        } else {
                            QShowQReplyAdminPop.normalReply(context, bean);
                        }
                    }
                } else {
                    // Expert and ATME modes: pending or rejected rows get the delete popup,
                    // approved rows a popup chosen by mode and bean type.
                    if(bean.getAudit_status().equals("0") || bean.getAudit_status().equals("2")) {
                        QDiscussDelPopup delPoptWindow = new QDiscussDelPopup(activity, bean.getMy_id(), bean.getType().equals("1") ? "3" : "2", new QDiscussDelPopup.CollectInteface() {
                            @Override public void successDel() {
                                list.remove(bean);
                                notifyDataSetChanged();
                            }
                        });
                        delPoptWindow.showPopup(delPoptWindow.getContentView());
                    } else {

                        if(type == EXPERT_MY_REPLAY_TYPE) {
                            QShowQDiscussAdminPop.discussListlMySelfDiscuss(context, bean, list, QDiscussDetailAdapter.this);
                        } else if(bean.getType().equals("1")) {
                            QShowQDiscussAdminPop.listNormalDiscussOnReporty(context, bean);
                        } else {
                            QShowQDiscussAdminPop.listNormalDiscuss(context, bean);
                        }
                    }
                }
            }
        });

        // A "from" line with the row title appears in expert and message modes; both inner
        // branches set the same text, and other modes hide it.
        if(type == EXPERT_REPLAY_TYPE || type == EXPERT_MY_REPLAY_TYPE
                || type == MORE_MESSAGE_ATME_TYPE || type == MORE_MESSAGE_MEAT_TYPE) {
            if(type == MORE_MESSAGE_ATME_TYPE || type == MORE_MESSAGE_MEAT_TYPE){
                View(R.id.soureLayout).setVisibility(View.VISIBLE);
                TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab) + bean.getTitle());
            } else {
                View(R.id.soureLayout).setVisibility(View.VISIBLE);
                TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab) + bean.getTitle());
            }
        } else {
            View(R.id.soureLayout).setVisibility(View.GONE);
        }
    }

    /**
     * The praise handler acts on the fields (zanType, currentBean, zanTextView), which each
     * click's own handler sets to its row just before its reply is handled. Case 3 carries a
     * JSON string in msg.obj, case 7 carries a BaseJson, and cases 4 and 8 show only the generic
     * error.
     */
    private Handler zanHandler = new Handler(new Handler.Callback() {
        // Runs only through dispatchMessage from a click's own handler, after the shared fields
        // have been set for that click.
        @Override public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 4:
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;

                case 3:

                    try {
                        String resultStr = (String)msg.obj;
                        String result = JsonUtils.getKeyResult(resultStr, "code");

                        // Only a "code" of "success" changes the row; the bean and the label are
                        // updated locally without reloading the list.
                        if("success".equals(result)) {
                            // Adding increments the count, e.g. "4" becomes "5"; cancelling
                            // decrements and clamps at zero, so "0" becomes -1 and is stored as
                            // "0".
                            if(zanType.equals("N")) {
                                currentBean.setCheck_praise("1");
                                currentBean.setPraise_num((Integer.parseInt(currentBean.getPraise_num()) + 1) + "");
                                zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_num()));
                            } else {
                                currentBean.setCheck_praise("0");
                                int num = Integer.parseInt(currentBean.getPraise_num()) - 1;
                                currentBean.setPraise_num((num <= 0 ? 0 : num) + "");
                                zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_num()));
                            }
                        } else {
                            // On failure the server's "msg" is shown, falling back to the generic
                            // error when it is empty.
                            String description = JsonUtils.getKeyResult(resultStr, "msg");
                            if(StringUtils.isEmpty(description)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, description);
                            }
                        }

                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 7 :

                    // Case 7 shows the message carried by the BaseJson in msg.obj.
                    BaseJson errorbaseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity,errorbaseJson.getMsg());
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onSuccess(Map<String, Object> result, String resultJson) {
        try {
            QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(resultJson, QQuestionDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
    }
}
