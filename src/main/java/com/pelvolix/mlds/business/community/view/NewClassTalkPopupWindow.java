/*
 * Shows a discussion post and its replies in a full-screen bottom popup, with an input box for
 * commenting on the post or answering a single reply. The pull-to-refresh list loads pages by
 * calling back into the ListCallBack2 methods here, such as requestTaskUrl, requestTaskParams and
 * parseClass. Row 0 is drawn as the post header with praise avatars, and replies follow from row
 * 1. The shared list, the isReply/friendReplyBean pair and the counts on classTalkBean are changed
 * by the send, delete and praise callbacks, and each of these then calls notifyDataSetChanged.
 * Only the three-argument constructor runs init, so a window built any other way has no list,
 * input or handlers.
 */
package com.pelvolix.mlds.business.community.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.ClassTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.business.community.bean.ToReplayBean;
import com.pelvolix.mlds.business.course.dao.DisPraiseDao;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.activitys.NewPraiseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack2;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//讨论回复列表弹窗
public class NewClassTalkPopupWindow extends BottomPopupWindow implements ListCallBack2 {
    private View main_layout;//触摸隐藏输入框的控件
    private EditText inputContent;//输入框
    private Button sendContent;//发送
    private Activity activity;
    private ClassTalkBean classTalkBean;
    private CommunityBean communityBean;
    private CourseCommentListAdapter adapter;
    private BasePullToRefreshListView listView;
    /**
     * Raw list of FriendReplyBean rows that is shared with the adapter and the list view. getView
     * treats index 0 as the post header, and handResult inserts each new reply at index 1, just
     * below it.
     */
    private List list;
    private UserBean userBean;
    /**
     * When true, sendContent posts an answer to friendReplyBean instead of a comment on the post.
     * replyToreply sets both fields together and clearInputContent resets both, so friendReplyBean
     * is non-null whenever this flag is true.
     */
    private boolean isReply = false;
    private FriendReplyBean friendReplyBean;
    private BaseLoadRequestHandler delComLoadHandler;//删除评论
    private BaseLoadRequestHandler commentLoadHandler;//添加评论
    private BaseLoadRequestHandler praiseListLoadHandler;//点赞列表加载
    private CallbackListener listener;
    private TextView comment_title_tv;

    private int commentType = 1;

    /**
     * Sizes the window to match its parent but does not run init, so fields that init sets, such
     * as the input, list and request handlers, stay unset after this constructor alone.
     */
    public NewClassTalkPopupWindow(Context context, int layout_ID) {
        super(context, layout_ID, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 讨论回复
     *
     * @param activity
     * @param classTalkBean
     * @param communityBean
     */
    public NewClassTalkPopupWindow(Activity activity, ClassTalkBean classTalkBean, CommunityBean communityBean) {
        this(activity, R.layout.comment_list_popwindow_layout);
        this.activity = activity;

        this.classTalkBean = classTalkBean;
        this.communityBean = communityBean;
        commentType = 1;
        // init reads activity and classTalkBean, so both must be assigned before it runs.
        init();
    }

    /**
     * Builds the adapter before the list view because the list view reads it through getAdapter.
     * fristLoadRequest then starts the first page load through the callbacks below.
     */
    private void init() {
        inputContent = ((EditText) getContentView().findViewById(R.id.inputContent));
        sendContent = ((Button) getContentView().findViewById(R.id.sendContent));
        userBean = ZXYApplication.getUserBean();

        list = new ArrayList();
        adapter = new CourseCommentListAdapter(activity, list);
        listView = new BasePullToRefreshListView(activity, this, PullToRefreshBase.Mode.BOTH);
        listView.getListView().setBackgroundColor(0xffffffff);
        listView.setAdapter(adapter);
        listView.fristLoadRequest();
        main_layout = getBaseView().findViewById(R.id.main_layout);


        comment_title_tv = (TextView) getBaseView().findViewById(R.id.comment_title_tv);
        // The title count starts from the replies carried in the bean, not from the loaded list.
        // Later sends and deletes adjust this same replySize.
        classTalkBean.setReplySize(classTalkBean.getReplylist().size());
        comment_title_tv.setText(classTalkBean.getReplySize() + "条回复");

        ImageView exam_record_close_img = ((ImageView) getBaseView().findViewById(R.id.exam_record_close_img));
        exam_record_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initRequestHandler also sends the praise-list request, so it runs after the adapter
        // exists and can refresh when that request answers.
        initRequestHandler();
        initInputContent();
    }

    private void initRequestHandler() {
        // A plain comment's raw result goes to handResult with no reply target, so the new row
        // gets no to_replay.
        commentLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String result) {
                Log.d("huangjun", "result=" + result);
                handResult(result);
            }
        });

        delComLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String result) {
                Log.d("huangjun", "result=" + result);
                // "ID" comes from the callbackTag passed as the extra argument in deleteMsg, not from the
                // server. The reply with that id and every reply whose to_replay points to it are
                // removed, and removedCount counts them all. Example: deleting a reply that has two
                // direct answers removes 3 rows and lowers the count by 3. Answers to those
                // answers are not matched.
                String my_id = (String) map.get("ID");
                int removedCount = 0;

                Iterator it = list.iterator();
                while (it.hasNext()) {
                    FriendReplyBean frb = (FriendReplyBean) it.next();

                    if (my_id.equals(frb.getMy_id())) {
                        it.remove();
                        removedCount++;
                    } else if (frb.getTo_replay() != null && my_id.equals(frb.getTo_replay().getMy_id())) {
                        it.remove();
                        removedCount++;
                    }

                }

                classTalkBean.setReplySize(classTalkBean.getReplySize() - removedCount);
                comment_title_tv.setText(classTalkBean.getReplySize() + "条回复");
                adapter.notifyDataSetChanged();
            }
        });


        // Parses the "list" array into PraiseBean objects with Gson and replaces the bean's praise
        // list. praiseSize comes from totalRow, which can be larger than the page of 10. For
        // example, 10 fetched avatars with a totalRow of 23 shows the text "23人赞过".
        praiseListLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String result) {
                Log.d("huangjun", "result");
                // This local list shadows the reply list field and only holds praisers.
                List<PraiseBean> list = new ArrayList<>();
                Gson gson = new Gson();

                JSONObject jsonObj = JSONObject.parseObject(result);

                JSONArray json = jsonObj.getJSONArray("list");
                for (int i = 0; i < json.size(); i++) {
                    list.add(gson.fromJson(json.get(i).toString(), PraiseBean.class));
                }
                classTalkBean.setPraiselist(list);
                int totalRow = jsonObj.getInteger("totalRow");
                classTalkBean.setPraiseSize(totalRow);

                adapter.notifyDataSetChanged();
            }
        });
        praiseListLoadHandler.setNoNeedLoading(true);
        // Fetched once at setup as page 1 with 10 items. setGiveHeader shows at most
        // PRAISE_MAX_SIZE of them.
        Map<String, Object> map = MapUtils.crateMap();
        map.put("pageNumber", 1);
        map.put("pageSize", 10);
        map.put("trends_id", classTalkBean.getMy_id());
        map.put("sid", ZXYApplication.getSid());
        String url = RequestTask.getUrl("community/trends/praiseList");
        praiseListLoadHandler.sendRequest(url, map);
    }

    /**
     * Overload for plain comments on the post, with no reply target.
     */
    private void handResult(String result) {
        handResult(result, null);
    }

    /**
     * Turns a send response into a list row. The author photo, name, id and create time come from
     * the logged-in user and the device clock. my_id is copied from reply_id so the delete
     * callback and the praise request can match this row by id.
     */
    private void handResult(String result, FriendReplyBean replyTo) {
        FriendReplyBean frb = JsonUtils.parseToObjectBean(result, FriendReplyBean.class);

        frb.setHead_photo(ZXYApplication.getUserBean().getHead_photo());
        frb.setCreate_time(TimeUtil.switchTime(System.currentTimeMillis()));
        frb.setUser_name(ZXYApplication.getUserBean().getName());
        frb.setUser_id(ZXYApplication.getUserBean().getMy_id());
        frb.setMy_id(frb.getReply_id());
        // replyTo is the reply target captured when the request was sent, so a later change of
        // isReply or friendReplyBean does not change how the row is added.
        if (replyTo != null) {
            ToReplayBean toReplayBean = new ToReplayBean();
            toReplayBean.setMy_id(replyTo.getMy_id());
            toReplayBean.setUser_id(replyTo.getUser_id());
            toReplayBean.setUser_name(replyTo.getUser_name());
            frb.setTo_replay(toReplayBean);
        }
        // Raises the title count by one for every successful send, whether it was a comment or an
        // answer.
        classTalkBean.setReplySize(classTalkBean.getReplySize() + 1);
        comment_title_tv.setText(classTalkBean.getReplySize() + "条回复");
        // Inserting at 1 puts the newest reply at the top, under the header row at index 0.
        list.add(1, frb);
        adapter.notifyDataSetChanged();
        // The input is cleared only if the reply target has not changed since sending. A plain
        // comment has null for both, so it always clears. If the user switched to answering
        // another row while waiting, the targets differ and the new draft stays.
        if (friendReplyBean == replyTo) {
            clearInputContent();
        }
    }

    /**
     * Wires the input box: tapping outside it or on the list leaves reply mode, the hint follows
     * the mode, and the send button follows the text.
     */
    private void initInputContent() {
        //设置外部触摸
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearInputContent();
                // Returns false so the touch is not consumed and the views underneath still get
                // it.
                return false;
            }
        });

        //设置列表点击触摸
        listView.getmPullRefreshListView().setListOnClickListener(new PullToRefreshBase.ListOnClickListener() {
            @Override
            public void onClick() {
                clearInputContent();
            }
        });

        inputContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is reset on each focus change, so after replyToreply it names the
                // reply's author, and otherwise it shows the default prompt.
                if (isReply) {
                    if (friendReplyBean != null) {
                        inputContent.setHint("回复　" + friendReplyBean.getUser_name());
                    }
                } else {
                    inputContent.setHint("我的学习收获");
                }
            }
        });
        EmojiFilter.filtEmojiEditText(activity, inputContent);
        sendContent.setEnabled(false);//初始化设置发送按钮不可用
        // Focus is cleared after a 100 ms delay rather than at once, so the box starts unfocused
        // after the window is set up.
        inputContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputContent.clearFocus();//清空EditText焦点
            }
        }, 100);

        //输入框监听事件
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text still enables the button, but sendContent trims the text
                // and stops with a toast.
                if (TextUtils.isEmpty(inputContent.getText().toString())) {
                    sendContent.setEnabled(false);
                } else {
                    sendContent.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //发送讨论事件
        sendContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendContent();
            }
        });
    }

    /**
     * Leaves reply mode, empties the text and hides the keyboard. Clearing friendReplyBean here is
     * what makes the identity check in handResult fail for a stale response.
     */
    private void clearInputContent() {
        isReply = false;
        inputContent.clearFocus();
        inputContent.setText("");
        InputMethodManagerUtils.hideSoftInput(activity, inputContent);
        friendReplyBean = null;
    }

    /**
     * Focuses the box and toggles the soft keyboard so the user can type an answer at once.
     */
    private void requestInputContent() {
        inputContent.setFocusable(true);//让EditText能获取焦点
        inputContent.requestFocus();
        InputMethodManagerUtils.toggleSoftInput(activity);
    }

    /**
     * Sends the trimmed text, which is either an answer to friendReplyBean or a comment on the
     * post, depending on isReply. Empty text shows a toast and sends nothing.
     */
    private void sendContent() {
        String content = inputContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(activity, activity.getString(R.string.common_commond_not_empty_hint));
            return;
        }
        Map<String, Object> map = MapUtils.crateMap();
        map.put("sid", ZXYApplication.getSid());
        if (isReply) {
            map.put("comment_id", classTalkBean.getMy_id());
            map.put("content", content);
            map.put("to_reply_id", friendReplyBean.getMy_id());
            map.put("to_user_id", friendReplyBean.getUser_id());
            // Captured at send time so the response is tied to this target even if
            // clearInputContent or replyToreply changes the field before the answer arrives.
            final FriendReplyBean replyTo = friendReplyBean;
            // Replies are posted through RequestTask with the reply target from map, and the data
            // of the response is passed to handResult. Plain comments go through
            // commentLoadHandler, whose callback passes the raw result.
            new RequestTask(activity)
                    .setUrl("community/trends/comment")
                    .setParams(map)
                    .setParams("trends_id", classTalkBean.getMy_id())
                    .setParams("content", content)
                    .setParams("sid", ZXYApplication.getSid())
                    .post(new RequestCallback() {
                        @Override
                        protected void onSuccess(BaseJson json) {
                            super.onSuccess(json);
                            handResult(json.getData(), replyTo);
                        }
                    });
        } else {
            map.put("trends_id", classTalkBean.getMy_id());
            map.put("content", content);
            String url = RequestTask.getUrl("community/trends/comment");
            commentLoadHandler.sendRequest(url, map);
        }
    }

    /**
     * 创建讨论的item
     *
     * @return
     */
    private FriendReplyBean createFriendReplyBean() {
        FriendReplyBean frb = new FriendReplyBean();
        frb.setUser_name(classTalkBean.getName());
        frb.setHead_photo(classTalkBean.getHead_photo());
        frb.setReply_id(classTalkBean.getMy_id());
        frb.setReply_user_id(classTalkBean.getUser_id());
        frb.setReply_user_name(classTalkBean.getName());
        frb.setContent(classTalkBean.getContent());
        frb.setIs_praise(classTalkBean.is_praise());
        frb.setCreate_time(classTalkBean.getCreate_time());
        return frb;
    }

    @Override
    public void startParseJson(String json) {

    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public List<?> pretreatment(String url, List list) {
        return list;
    }

    /**
     * When the list passed in is empty, the post row is added so the list still shows the post
     * with no replies.
     */
    @Override
    public void preposeList(List list) {
        if (list != null && list.size() == 0) {
            list.add(createFriendReplyBean());
        }
    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/trends/replyList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        map.put("trends_id", classTalkBean.getMy_id());
        map.put("pageSize", 15);
        return map;
    }

    @Override
    public Class<?> parseClass() {
        return FriendReplyBean.class;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return getContentView();
    }

    /**
     * The listener is told before the window closes.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * 回复列表adapter
     */
    class CourseCommentListAdapter extends ListAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public CourseCommentListAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View inflate() {
            return LayoutInflater.from(activity).inflate(R.layout.adapter_comment_list_item_layout, null);
        }

        /**
         * Views are recycled, so each visibility is set in both branches. line_view is set twice:
         * row 0 ends visible, because the second block treats it as not row 1; row 1 ends gone;
         * every other row ends visible. Row 0 hides the like box and shows the praise header, and
         * row 1 shows the section title.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderView holderView;
            View view;
            if (convertView == null) {
                holderView = new HolderView();
                view = inflate();
                holderView.comment_title_tv = (TextView) view.findViewById(R.id.comment_title_tv);
                holderView.creatorImg = (RoundAngleImageView) view.findViewById(R.id.creatorImg);
                holderView.creatorTxt = (TextView) view.findViewById(R.id.creatorTxt);
                holderView.ctv_content = (TextView) view.findViewById(R.id.ctv_content);
                holderView.zanTxt = (CheckBox) view.findViewById(R.id.zanTxt);
                holderView.timeTxt = (TextView) view.findViewById(R.id.timeTxt);
                holderView.del_msg = (TextView) view.findViewById(R.id.del_msg);
                holderView.layout_xyq_praise_view = (LinearLayout) view.findViewById(R.id.layout_xyq_praise_view);
                holderView.tv_praise_line = view.findViewById(R.id.tv_praise_line);
                holderView.line_view = view.findViewById(R.id.line_view);
                view.setTag(holderView);
            } else {
                view = convertView;
                holderView = (HolderView) convertView.getTag();
            }

            final FriendReplyBean frb = (FriendReplyBean) list.get(position);

            if (position == 0) {
                holderView.tv_praise_line.setVisibility(View.VISIBLE);
                holderView.layout_xyq_praise_view.setVisibility(View.VISIBLE);
                holderView.zanTxt.setVisibility(View.GONE);
                holderView.line_view.setVisibility(View.GONE);
            } else {
                holderView.zanTxt.setVisibility(View.VISIBLE);
                holderView.tv_praise_line.setVisibility(View.GONE);
                holderView.layout_xyq_praise_view.setVisibility(View.GONE);
                holderView.line_view.setVisibility(View.VISIBLE);
            }

            // Only row 0 shows the praise header, so the avatars are rebuilt only for that row.
            if (holderView.layout_xyq_praise_view.getVisibility() == View.VISIBLE) {
                setGiveHeader(holderView);
            }

            if (position == 1) {
                holderView.comment_title_tv.setVisibility(View.VISIBLE);
                holderView.line_view.setVisibility(View.GONE);
            } else {
                holderView.comment_title_tv.setVisibility(View.GONE);
                holderView.line_view.setVisibility(View.VISIBLE);
            }

            initView(frb, holderView, position);

            return view;
        }

        /**
         * Clears the container first because a recycled header row still holds the avatars from
         * its last binding. The count is the smaller of the praiser count and PRAISE_MAX_SIZE. For
         * example, 7 praisers show 4 avatars followed by the praiseSize text and an arrow. With 0
         * praisers no text, arrow or click handler is added.
         */
        private void setGiveHeader(final HolderView holderView) {
            holderView.layout_xyq_praise_view.removeAllViews();
            int length = classTalkBean.getPraiselist().size() > PRAISE_MAX_SIZE ? PRAISE_MAX_SIZE : classTalkBean.getPraiselist().size();
            for (int i = 0; i < length; i++) {
                RoundAngleImageView avatar_view = new RoundAngleImageView(activity);
                avatar_view.setRoundWidth((int) SizeUtil.dp2px(11));
                avatar_view.setRoundHeight((int) SizeUtil.dp2px(11));

                PraiseBean userBean = classTalkBean.getPraiselist().get(i);
                ZXYApplication.imageLoader.displayImage(userBean.getHead_photo(),
                        avatar_view, ImageLoaderHelper.configDisplay(
                                R.drawable.default_user,
                                R.drawable.default_user,
                                R.drawable.default_user));

                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams((int) SizeUtil.dp2px(22), (int) SizeUtil.dp2px(22));
                avatarParams.rightMargin = (int) SizeUtil.dp2px(6);
                avatar_view.setLayoutParams(avatarParams);
                holderView.layout_xyq_praise_view.addView(avatar_view);
            }

            if (length > 0) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setText(classTalkBean.getPraiseSize() + "人赞过");
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.sp2px(activity, 6));
                holderView.layout_xyq_praise_view.addView(textView, params);
                ImageView imageView = new ImageView(activity);

                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) SizeUtil.dp2px(7), (int) SizeUtil.dp2px(10));
                arrowParams.leftMargin = (int) SizeUtil.dp2px(2);
                arrowParams.gravity = Gravity.CENTER;

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.comment_praise_go_list_icon);
                imageView.setLayoutParams(arrowParams);
                holderView.layout_xyq_praise_view.addView(imageView);
                holderView.layout_xyq_praise_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The header is disabled and re-enabled 200 ms later so a quick double tap
                        // cannot open the praise list twice.
                        holderView.layout_xyq_praise_view.setEnabled(false);
                        Intent intent = new Intent(activity, NewPraiseListActivity.class);
                        intent.putExtra("COMMENT_ID", classTalkBean.getMy_id());
                        intent.putExtra("type", "classTalk");//类型 研讨 列表
                        intent.putExtra("COUNT", String.valueOf(classTalkBean.getPraiseSize()));
                        v.getContext().startActivity(intent);
                        holderView.layout_xyq_praise_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holderView.layout_xyq_praise_view.setEnabled(true);
                            }
                        }, 200);
                    }
                });
            }
        }

        private void initView(final FriendReplyBean frb, final HolderView holderView, final int position) {
            // Row 0 is the post, so it has no delete or reply action.
            if (position == 0) {
                holderView.del_msg.setVisibility(View.GONE);
            } else {
                holderView.del_msg.setVisibility(View.VISIBLE);
            }

            // The label decides the action: the user's own rows say delete and all other rows say
            // reply. The click handler below dispatches on this text.
            if (userBean.getMy_id().equals(frb.getUser_id())) {
                holderView.del_msg.setText("删除");
            } else {
                holderView.del_msg.setText("回复");
            }


            // The photo URL is kept as the view tag, so a recycled view already showing the same
            // URL is not loaded again. An empty URL goes to the loader, which shows the default
            // image, and the tag is cleared.
            if (!TextUtils.isEmpty(frb.getHead_photo()) && !frb.getHead_photo().equals(holderView.creatorImg.getTag())) {
                ZXYApplication.imageLoader.displayImage(frb.getHead_photo(),
                        holderView.creatorImg, ImageLoaderHelper.configDisplay(
                                R.drawable.default_user,
                                R.drawable.default_user,
                                R.drawable.default_user));
                holderView.creatorImg.setTag(frb.getHead_photo());
            } else if (TextUtils.isEmpty(frb.getHead_photo())) {
                ZXYApplication.imageLoader.displayImage(frb.getHead_photo(),
                        holderView.creatorImg, ImageLoaderHelper.configDisplay(
                                R.drawable.default_user,
                                R.drawable.default_user,
                                R.drawable.default_user));
                holderView.creatorImg.setTag(null);
            }
            Log.d("huangjun", "userName=" + frb.getUser_name());
            holderView.creatorTxt.setText(frb.getUser_name());


            // An answer shows "@name" in blue before its text as HTML. Both parts go through
            // encodeText so user text is escaped and not read as markup.
            if (frb.getTo_replay() == null) {
                holderView.ctv_content.setText(frb.getContent());
            } else {
                String content = "<font>" +
                        "@" +
                        "<font color='#2B71C8'>" + encodeText(frb.getTo_replay().getUser_name()) + "</font>" +
                        "　" + encodeText(frb.getContent()) +
                        "</font>";
                holderView.ctv_content.setText(Html.fromHtml(content));
            }

            // praise_status 1 means liked. praise_count is shown as the box text.
            holderView.zanTxt.setChecked(frb.getPraise_status() == 1 ? true : false);
            holderView.zanTxt.setText(String.valueOf(frb.getPraise_count()));

            holderView.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(frb.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
            holderView.zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReClickUtils.isFastClick()) {//防连续点击
                        return;
                    }
                    // The row position is sent with the request, and praiseHandler reads msg.arg1
                    // as the index of the row to flip.
                    Map<String, Object> map = BaseRequestParams.sidParams();
                    map.put("reply_id", frb.getMy_id());
                    map.put("type", DisPraiseDao.getPraiseTypeForClassTalk(frb));
                    RequestTask.task(RequestTask.getUrl("community/trends/replyPraise"),
                            map, praiseHandler, new Integer[]{position});
                    // Rebinding right away sets the box back to the stored praise_status, so the
                    // tick and count change only when praiseHandler updates the bean.
                    notifyDataSetChanged();
                }
            });

            holderView.del_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("删除".equals(holderView.del_msg.getText().toString())) {
                        deleteMsg(frb);
                    } else if ("回复".equals(holderView.del_msg.getText().toString())) {
                        replyToreply(frb);
                    }
                }
            });
            holderView.creatorImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the author's user id to the listener. Nothing happens if no listener
                    // is set.
                    if (listener != null) {
                        listener.onHeaderClickListener(frb.getUser_id());
                    }
                }
            });
        }

        /**
         * String.valueOf turns null into the text "null" before escaping, so a missing name or
         * content cannot throw here.
         */
        private String encodeText(String text) {
            return TextUtils.htmlEncode(String.valueOf(text));
        }

        /**
         * Asks for confirmation in a separate bottom popup, with its reply button hidden. The
         * request is sent only from its delete button, and that popup is closed first.
         */
        private void deleteMsg(final FriendReplyBean frb) {
            final BottomPopupWindow pw = new BottomPopupWindow(activity, R.layout.community_talk_mgr_del_pup);
            pw.showPopup(activity.getWindow().getDecorView());
            pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
            pw.getContentView().findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();

                    Map<String, Object> map = MapUtils.crateMap();
                    map.put("sid", ZXYApplication.getSid());
                    // comment_id goes to the server, while callbackTag carries the same id back to the
                    // delete callback in initRequestHandler.
                    map.put("comment_id", frb.getMy_id());

                    Map<String, Object> callbackTag = MapUtils.crateMap();
                    callbackTag.put("ID", frb.getMy_id());
                    String url = RequestTask.getUrl("community/trends/deleteComment");
                    delComLoadHandler.sendRequest(url, map, callbackTag);
                }
            });
            pw.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
        }

        /**
         * Enters reply mode with this row as the target. The focus change then sets the hint to
         * the author's name.
         */
        private void replyToreply(FriendReplyBean frb) {
            isReply = true;
            friendReplyBean = frb;
            requestInputContent();
        }

        class HolderView {
            RoundAngleImageView creatorImg;
            TextView creatorTxt;
            TextView ctv_content;
            CheckBox zanTxt;
            TextView timeTxt;
            TextView del_msg;
            TextView comment_title_tv;
            LinearLayout layout_xyq_praise_view;

            View line_view;
            View tv_praise_line;
        }
    }

    //点赞
    private Handler praiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //3代表点赞提交
            if (msg.what == 3) {
                Log.d("huangjun", "index=" + msg.arg1);
                int index = msg.arg1;
                if (msg.arg1 >= list.size()) {
                    return;
                }
                FriendReplyBean friendReplyBean = (FriendReplyBean) list.get(index);
                if (friendReplyBean.getPraise_status() == 0) {
                    friendReplyBean.setPraise_status(1);
                    friendReplyBean.setPraise_count(friendReplyBean.getPraise_count() + 1);
                } else {
                    friendReplyBean.setPraise_status(0);
                    friendReplyBean.setPraise_count(friendReplyBean.getPraise_count() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 查询点赞的人员中是否存在此人
     *
     * @param list
     * @return
     */
    private String searchList(List<PraiseBean> list) {
        String user_id = ZXYApplication.getUserId_2();
        for (int a = 0; a < list.size(); a++) {
            if (list.get(a).getUser_id().equals(user_id)) {
                return "1";
            }
        }
        return "0";
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Cap on the avatars drawn in the header. The praiser total is shown as text instead.
     */
    private final int PRAISE_MAX_SIZE = 4;

    /**
     * Lets the host react to a tap on an author's photo and to the window closing.
     */
    public interface CallbackListener {
        void onHeaderClickListener(String userId);

        void onDismiss();
    }
}
