/*
 * Shows the replies under one discussion post, using the item_dis_replay layout. DisNewAdapter
 * sets talk_id and talk_position before the rows are drawn. Each row shows a reply line with
 * escaped HTML, and tapping it does one of two things. If the tapped reply is the user's own,
 * DisBaseDao.delReplay deletes it, using the reply's index and the post's position. Otherwise,
 * when the host is a CourseDetailActivity whose apply status allows it, the reply input view opens
 * with the data it needs to answer that reply.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.dao.DisBaseDao;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailInputContentView;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class DisReplayAdapter extends SimpleBaseAdapter {
    private UserBean userBean;
    /**
     * Set for each row by DisNewAdapter and passed to the reply input as "talk_id".
     */
    private String talk_id;
    /**
     * Holds the post's list position as a decimal string. It must parse as an int because delete
     * reads it with Integer.valueOf.
     */
    private String talk_position;

    public void setTalk_position(String talk_position) {
        this.talk_position = talk_position;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }

    public DisReplayAdapter(Context context, List<?> list, UserBean userBean) {
        super(context, list);
        this.userBean = userBean;
    }

    @Override
    public void initEvent(Object object) {
        final FriendReplyBean replyBean= (FriendReplyBean) object;
        displayView(replyBean);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除回复，检测是否是我回复的
                if(userBean.getMy_id().equalsIgnoreCase(replyBean.getReply_user_id())){
                    // Found with list.indexOf, so it depends on FriendReplyBean equality and gives
                    // -1 if the bean is not in the list.
                    int position=getPosition(replyBean);
                    // Integer.valueOf throws if talk_position is still null or is not numeric.
                    DisBaseDao.delReplay(replyBean,context,position, Integer.valueOf(talk_position));
                }else{
                    if(context instanceof  CourseDetailActivity){
                        //弹出回复输入框
                        CourseDetailActivity activity= (CourseDetailActivity) context;
                        // Only apply status 4 lets the user reply. Status 0 shows the
                        // not-authorized hint, and any other status shows the not-started hint.
                        // Both cases return before the input view opens.
                        if(activity.getDetailBean().getApply_status()==0) {
                            ToastUtils.show(activity, activity.preStr(R.string.course_detail_discuss_noauthor_hint));
                            return;
                        }else if(activity.getDetailBean().getApply_status()!=4){
                            // The "%s" in the not-started text is filled with a second resource
                            // string.
                            ToastUtils.show(activity,  ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
                            return;
                        }

                        // Carries the post position, post id and the tapped reply's id, user id
                        // and user name to the input view in REPLAT_TO_REPLAT_TYPE mode.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("position", talk_position);
                        map.put("talk_id",talk_id);
                        map.put("replay_id",replyBean.getReply_id());
                        map.put("replay_user_id",replyBean.getReply_user_id());
                        map.put("replay_user_name",replyBean.getReply_user_name());
                        ((CourseDetailActivity) context).getInputContentView().showView(DetailInputContentView.REPLAT_TO_REPLAT_TYPE,
                                map);
                    }

                }
            }
        });
    }

    private int getPosition(FriendReplyBean replyBean) {
        return list.indexOf(replyBean);
    }

    private void displayView(FriendReplyBean replyBean) {
        //没有回复人Id，则显示楼主
        if(StringUtils.isEmpty(replyBean.getTo_reply_id())){
            String reply_format= String.format(ResourceUtils.getString(R.string.community_reply_prefix1), TextUtils.htmlEncode(replyBean.getReply_user_name()+":"));
            // The text goes through Html.fromHtml; names and content are escaped, so only the
            // prefix's markup is rendered.
            TextView(R.id.content).setText(Html.fromHtml(reply_format+TextUtils.htmlEncode(String.valueOf(replyBean.getContent()))));
        }else{//显示某人回复
            // String concatenation turns a null name into the text "null", and String.valueOf does
            // the same for null content.
            String reply_format=String.format(ResourceUtils.getString(R.string.community_reply_prefix2),  TextUtils.htmlEncode(""+replyBean.getReply_user_name()), TextUtils.htmlEncode(replyBean.getTo_user_name()+":"));
            TextView(R.id.content).setText(Html.fromHtml(reply_format+TextUtils.htmlEncode(String.valueOf(replyBean.getContent()))));
        }

    }

    @Override
    public int getLayout() {
        return R.layout.item_dis_replay;
    }
}
