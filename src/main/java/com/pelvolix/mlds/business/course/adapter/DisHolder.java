/*
 * Holds the views of one discussion row, together with the reply list and reply adapter used to
 * show its replies. The constructor only stores the context and user. init must run on the
 * inflated row before any other field is used.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.common.base.bean.UserBean;

import java.util.ArrayList;

public class DisHolder {
    public LinearLayout layout_xyq_praise_view;
    public TextView xyq_praise_view;
    public View tv_praise_line;
    public TextView name;
    public TextView time;
    public TextView content;
    public CheckBox zan;
    public TextView replay;
    public ImageView headPhoto;
    public TextView delImg;
    public LinearLayout praiseCommentsLayout;
    public View view_line;
    public ArrayList<FriendReplyBean> replyBeen;
    public DisReplayAdapter disReplayAdapter;
    private UserBean userBean;
    private Context context;
    public TextView tv_open;

    public DisHolder(Context context, UserBean userBean) {
        this.context = context;
        this.userBean = userBean;
    }

    /**
     * Each call looks up every view again and replaces replyBeen and disReplayAdapter with new
     * objects, so replies held from an earlier init are dropped.
     */
    public void init(View convertView, int position) {
        tv_open = (TextView) convertView.findViewById(R.id.tv_open);
        name = (TextView) convertView.findViewById(R.id.creatorTxt);
        time = (TextView) convertView.findViewById(R.id.timeTxt);
        content = (TextView) convertView.findViewById(R.id.ctv_content);
        zan = (CheckBox) convertView.findViewById(R.id.zanTxt);
        replay = (TextView) convertView.findViewById(R.id.replayTxt);
        headPhoto = (ImageView) convertView.findViewById(R.id.creatorImg);
        delImg = (TextView) convertView.findViewById(R.id.del_msg);
        praiseCommentsLayout = (LinearLayout) convertView.findViewById(R.id.praise_comments_layout);

        layout_xyq_praise_view = (LinearLayout)convertView.findViewById(R.id.layout_xyq_praise_view);
        xyq_praise_view = (TextView)convertView.findViewById(R.id.xyq_praise_view);
        tv_praise_line = convertView.findViewById(R.id.tv_praise_line);

        replyBeen = new ArrayList<>();
        // The new adapter is given the freshly created empty list together with the stored context
        // and user.
        disReplayAdapter = new DisReplayAdapter(context, replyBeen, userBean);
        view_line = convertView.findViewById(R.id.view);
    }
}
