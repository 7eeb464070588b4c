/*
 * Shows the discussion list for a course on the course detail screen and lets the user add a
 * discussion. The constructor inflates the layout, loads the user's avatar, wires the add button
 * and builds two adapters over one shared list. requestData passes that list, DisNewAdapter and
 * the root view to CourseNewDisController, which fills them. Reply changes edit the list entry at
 * a given position in place and redraw through DisNewAdapter. onSuccess receives results from
 * BaseLoadRequestHandler and dispatches them by tag.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.adapter.DisNewAdapter;
import com.pelvolix.mlds.business.course.controller.CourseNewDisController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisAdapter;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @内容摘要:课程讨论
 */
public class NewDisView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

    View baseView;

    public static String comment_id;

    private CourseDetailActivity activity;

    /**
     * Request code for opening a discussion's detail screen.
     */
    public static final int REQUEST_DETAIL_CODE = 2457;//请求出讨论详情布局

    private NoScrollListView pullRefreshScrollListView;

    private ImageView iv_mine;
    private LinearLayout ll_add_discuss;
    private TextView tv_title;

    private View questionEmptyView;

    private DisControllerImpl controller;
    //新 讨论布局
    private CourseNewDisController disController;

    /**
     * Shared by both adapters and filled by the controller; the reply methods cast entries to
     * CommunityTalkBean, so entries reached by position must be of that type.
     */
    private List<Object> list;

    private BaseLoadRequestHandler loadRequestHandler;

    private DisAdapter adapter; //通用讨论展示Adapter

    private DisNewAdapter disNewAdapter; //详情讨论adapter

    public NewDisView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (CourseDetailActivity) context;
        baseView = LayoutInflater.from(context).inflate(R.layout.view_new_discuss, this, true);

        // Passing this view makes onSuccess receive the handler's results.
        loadRequestHandler = new BaseLoadRequestHandler(activity, this);

        ll_add_discuss = (LinearLayout) findViewById(R.id.ll_add_discuss);

        pullRefreshScrollListView = (NoScrollListView) findViewById(R.id.pullRefreshScrollListView);

        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        tv_title = (TextView) findViewById(R.id.tv_title);

        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);

        //load user pic
        ZXYApplication.imageLoader.displayImage(ZXYApplication.getUserBean().getHead_photo(), iv_mine, ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));

        pullRefreshScrollListView.setOnItemClickListener(this);

        ll_add_discuss.setOnClickListener(this);

        controller = activity.getController().getDisControllerImpl();
        disController = activity.getController().getCourseNewDisController();
        //数据集合
        list = new ArrayList<Object>();

        UserBean userBean = ZXYApplication.getUserBean();

        adapter = new DisAdapter(activity, list);

        disNewAdapter = new DisNewAdapter(activity, list, userBean);

    }

    /**
     * 请求讨论数据
     */
    public void requestData() {
        // Fills the shared list through the controller and shows it with DisNewAdapter, using
        // baseView for layout parts such as the empty view.
        disController.requestDisList(disController.setUIDao(list, disNewAdapter, baseView));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public View getQuestionEmptyView() {
        return questionEmptyView;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_discuss) { //添加讨论
            // Status 0 and any status other than 4 each show a hint toast; only status 4 opens the
            // comment input.
            if (activity.getDetailBean().getApply_status() == 0) {
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_discuss_noauthor_hint));
            } else if (activity.getDetailBean().getApply_status() != 4) {
                // The "%s" placeholder in the not-started text is replaced by a second string
                // resource before the toast is shown.
                ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
            } else {
                activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
            }
        }
    }

    /**
     * 评论成功后，刷新结果
     *
     * @param bean
     * @int up_position 被评论对象在列表中的位置
     */
    public void refrashListByAddReplay(FriendReplyBean bean, int up_position) {
        // Positions at or past the end are ignored; for example, with 3 entries an up_position of
        // 3 returns without change.
        if (list.size() <= up_position) {
            return;
        }

        CommunityTalkBean talkBean = (CommunityTalkBean) list.get(up_position);
        // Appends the new reply to that discussion's own reply list, so only the redraw is needed
        // afterwards.
        talkBean.getReplylist().add(bean);

        disNewAdapter.notifyDataSetChanged();
    }

    /**
     * 评论成功后，刷新结果
     *
     * @int up_position 被删除对象在列表中的位置
     */
    public void refrashListByDelReplay(int up_position, List<FriendReplyBean> replyList) {
        if (list.size() <= up_position) {
            return;
        }

        CommunityTalkBean talkBean = (CommunityTalkBean) list.get(up_position);
        // Replaces the whole reply list with the one the server returned, rather than removing a
        // single reply.
        talkBean.getReplylist().clear();
        talkBean.getReplylist().addAll(replyList);

        disNewAdapter.notifyDataSetChanged();
    }

    public BaseLoadRequestHandler getLoadRequestHandler() {
        return loadRequestHandler;
    }

    @Override
    public void onSuccess(Map<String, Object> tag, String content) {
        if (MapUtils.isEmpty(tag)) {
            return;
        }
        // Tag 2 carries a reply list as JSON and a position in the tag map, and tag 1 asks the
        // activity to rebuild its list; any other tag, or an empty tag map, is ignored.
        switch (MapParamsUtils.getTag(tag)) {
            case 2:
                if (content != null) {
                    // This local list shadows the field and holds only the parsed replies for one
                    // discussion.
                    List<FriendReplyBean> list = JsonUtils.parseToObjectList(content, FriendReplyBean.class);
                    refrashListByDelReplay(MapParamsUtils.getPos(tag), list);
                }
                break;
            case 1:
                activity.refrashListView();
                break;
            default:
                break;
        }
    }
}
