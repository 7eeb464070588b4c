/*
 * Loads a course's comments page by page, 15 per page, into one list that is shared with an
 * expandable adapter; the adapter shows each comment's replies as children that stay expanded. A
 * page request goes through RequestTask to the inner Handler. A success reaches analysis, which
 * clears the list on page 1, updates the header count, appends the page and shows or hides the
 * empty "sofa" view. Pull-down resets to page 1 and also refreshes the activity's brief and play
 * info. Pull-up moves to the next page, which is stepped back if the load fails or comes back
 * empty. bind must run once after construction, because it finds the header views that analysis
 * writes to and sends the first request.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailInputContentView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisExpandableListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.SExpandableListView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论界面的列表加载和添加回复的功能组件
 */
public class DisReplyCommController implements LoadRequesHandlerCallBack {
    private CourseDetailActivity activity;
    //评论列表的界面
    private SExpandableListView pullRefreshScrollView;
    private DisExpandableListAdapter myDisAdapter;

    /**
     * Passed as arg1 with each page request and matched in analysis; onSuccess reuses the value 1
     * as the delete-comment callback tag.
     */
    private final int METHOD_COURSE_COMMENT_COMMENTLIST = 1;

    private TextView tv_title;
    private View grab_sofa_layout;

    //头像，自定义“我也来点评”
    private ImageView iv_mine;
    private LinearLayout ll_add_discuss;

    //封装的评论列表
    private List<CommunityTalkBean> list = new ArrayList<CommunityTalkBean>();

    /**
     * Current 1-based page. onLoadMore raises it before requesting, so a failed or empty page must
     * lower it again.
     */
    private int PAGE_NUMBER = 1;

    // 用于接收ListView中的内容
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 3 updates the list. A failure (4, 7 or 8) steps a load-more page back
            // and calls refreshComplete.
            switch (msg.what) {
                // 请求成功
                case 3:
                    analysis(msg);
                    break;
                case 4:
                case 7:
                case 8:
                    // Page 1 is never lowered, so a failed refresh can't reach page 0. For
                    // example, a failed load of page 3 goes back to 2, and the next pull-up asks
                    // for page 3 again.
                    if (PAGE_NUMBER > 1) {
                        PAGE_NUMBER--;
                    }
                    pullRefreshScrollView.refreshComplete();
                    break;
            }
        }
    };

    public DisReplyCommController(SExpandableListView pullRefreshScrollView, DisExpandableListAdapter myDisAdapter, CourseDetailActivity activity, View headerView) {
        this.pullRefreshScrollView = pullRefreshScrollView;
        this.myDisAdapter = myDisAdapter;
        this.activity = activity;
        this.headerView = headerView;
        // The adapter holds this same list object, so changes made in analysis and in the refrash
        // methods show after notifyDataSetChanged.
        this.myDisAdapter.setDatas(list);
        // Routes the responses of requests sent through it, such as the deletes from
        // CourseNewDisController, to onSuccess here.
        loadRequestHandler = new BaseLoadRequestHandler(activity, this);
        //评论父列表上下分割线去掉
        pullRefreshScrollView.setDivider(null);
        //和分割线一样，扩展先扭去掉
        pullRefreshScrollView.setGroupIndicator(null);
        //默认的设置是点击之后二级列表收缩，这里返回true表示不收缩了
        pullRefreshScrollView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        pullRefreshScrollView.setLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Set before sending, so the request asks for page 1 and analysis clears the old
                // rows.
                setPAGE_NUMBER(1);
                sendCommentList();
                //同时刷新课程介绍界面
                activity.refrashBrief();
                //同时刷新下片段的SCORM的信息
                activity.initPlayInfo();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; the Handler's failure cases, or an empty page in
                // analysis, undo it.
                PAGE_NUMBER++;
                sendCommentList();
            }
        });
    }

    private View headerView;

    /**
     * Must run before any page response reaches analysis, because tv_title and grab_sofa_layout
     * stay null until they are set here. It ends by requesting the current page.
     */
    public void bind() {
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        iv_mine = (ImageView) headerView.findViewById(R.id.iv_mine);
        grab_sofa_layout = headerView.findViewById(R.id.grab_sofa_layout);

        ll_add_discuss = (LinearLayout) headerView.findViewById(R.id.ll_add_discuss);

        // 填充
        UserBean userBean = ZXYApplication.getUserBean();
        // The avatar is loaded only when ZXYApplication holds a user bean.
        if (userBean != null) {
            //用户头像
            ZXYApplication.imageLoader.displayImage(userBean.getHead_photo(),
                    iv_mine, ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
        }
        // Apply status 0 shows the no-author hint, and 4 opens the same comment input as the
        // bottom text box. Any other value shows the not-started message.
        ll_add_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //列表的发表评论,和评论页面最下面有文本输入框，调取相同的弹出输入框
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_discuss_noauthor_hint));
                } else if (activity.getDetailBean().getApply_status() == 4) {
                    activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
                } else {
                    // String.replace swaps every literal %s in the message for the hint text.
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s",
                            ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
                }
            }
        });
        sendCommentList();

    }

    /**
     * 获取课程评论列表
     */
    public void sendCommentList() {
        // Sends the current page with 15 rows and tags the reply with
        // METHOD_COURSE_COMMENT_COMMENTLIST as arg1.
        RequestTask.task(RequestTask.getUrl("course/comment/commentList"), RequestParams.getCourseCommentList(activity.getCourseId(), PAGE_NUMBER, 15), handler, METHOD_COURSE_COMMENT_COMMENTLIST);
    }

    /**
     * 解析评论列表
     */
    private void analysis(Message msg) {
        // This clear runs before arg1 is checked, so any successful response on page 1 empties the
        // list.
        if (PAGE_NUMBER == 1) {
            list.clear();
        }
        // 分析返回的结果
        switch (msg.arg1) {
            case METHOD_COURSE_COMMENT_COMMENTLIST:
                if (PAGE_NUMBER == 1) {
                    //设置评论数量
                    PageMgrBean pageMgrBean = JsonUtils.parseToObjectBean((String) msg.obj, PageMgrBean.class);
                    // Set only on page 1, from the response's total row count rather than from the
                    // rows loaded so far; for example, 42 gives 评论(42).
                    tv_title.setText("评论(" + pageMgrBean.getTotalRow() + ")");
                    pullRefreshScrollView.setNoneData();
                }

                String listJson = JsonUtils.getKeyResult((String) msg.obj, "list");
                List<CommunityTalkBean> talkBeans = JsonUtils.parseToObjectList(listJson, CommunityTalkBean.class);
                // An empty later page is undone and flagged as the end, so an empty page 4 goes
                // back to 3. An empty first page shows the sofa view over the list, which is
                // already cleared.
                if (ListUtils.isEmpty(talkBeans)) {
                    if (PAGE_NUMBER > 1) {
                        PAGE_NUMBER--;
                        pullRefreshScrollView.setNoMore(true);

                    } else {
                        grab_sofa_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    grab_sofa_layout.setVisibility(View.GONE);
                    list.addAll(talkBeans);
                }

                //刷新列表
                myDisAdapter.notifyDataSetChanged();
                // 让二级评论列表展开显示数据
                pullRefreshScrollView.expandGroupAll(myDisAdapter);
                break;
        }
        // 组件控制数据加载完毕
        pullRefreshScrollView.refreshComplete();
    }

    public void setPAGE_NUMBER(int PAGE_NUMBER) {
        this.PAGE_NUMBER = PAGE_NUMBER;
    }

    /**
     * Created in the constructor; CourseNewDisController sends its delete requests through it.
     */
    private BaseLoadRequestHandler loadRequestHandler;

    public BaseLoadRequestHandler getLoadRequestHandler() {
        return loadRequestHandler;
    }

    @Override
    public void onSuccess(Map<String, Object> resultMap, String msg) {
        // 请求成功后返回
        if (MapUtils.isEmpty(resultMap)) {
            // An empty result map is ignored.
            return;
        }
        int callbackTag = MapParamsUtils.getTag(resultMap);
        switch (callbackTag) {
            // Tag 1 comes from a comment delete, and the whole list is refreshed through the
            // activity.
            case METHOD_COURSE_COMMENT_COMMENTLIST:
                //刷新列表即可
                activity.refrashListView();
                break;
            // 删除回复
            case 2:
                // For tag 2, the message text is the JSON reply list of the affected comment; a
                // null message leaves the list unchanged.
                if (msg != null) {
                    List<FriendReplyBean> replyBeans = JsonUtils.parseToObjectList(msg, FriendReplyBean.class);
                    refrashListByDelReplay(MapParamsUtils.getPos(resultMap), replyBeans);
                }
                break;
        }
    }


    /**
     * 添加评论后用原值直接刷新
     */
    public void refrashListByAddReplay(FriendReplyBean replyBean, int groupPosition) {
        // Positions at or past the end of the list are ignored.
        if (list.size() <= groupPosition) {
            return;
        }
        // The reply is added locally without reloading, and the comment's reply count goes up by
        // one to match.
        list.get(groupPosition).getReplylist().add(replyBean);
        //评论列表的数量刷新一下
        list.get(groupPosition).setReply_count(list.get(groupPosition).getReply_count() + 1);
        myDisAdapter.notifyDataSetChanged();
    }

    /**
     * 删除评论后更新数据
     */
    public void refrashListByDelReplay(int groupPosition, List<FriendReplyBean> replyBeans) {
        if (list.size() <= groupPosition) {
            return;
        }
        //删除评论
        list.get(groupPosition).getReplylist().clear();
        // The group's replies are replaced as a whole by the server's list, instead of just the
        // one reply being removed.
        list.get(groupPosition).getReplylist().addAll(replyBeans);
        myDisAdapter.notifyDataSetChanged();
    }
}
