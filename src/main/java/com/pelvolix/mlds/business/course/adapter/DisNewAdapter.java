/*
 * Binds discussion posts into list rows of the course detail screen. Each new row gets a DisHolder
 * stored as the view's tag and reused when the row comes back as convertView. Before drawing, the
 * holder's reply adapter is told which post it shows and at what position. Drawing and praise or
 * comment state are left to DisBaseDao. The latest holder is kept in a field that setOnclick
 * reads, so setOnclick must run right after that holder is picked in getView. Deleting a post
 * needs a confirm in a bottom popup, and the context must be a CourseDetailActivity.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.course.dao.DisBaseDao;
import com.pelvolix.mlds.business.course.dao.DisPraiseDao;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;

import java.util.List;

public class DisNewAdapter extends ListAdapter {
    private UserBean userBean;
    private DisHolder disHolder;

    public DisNewAdapter(Context context, List<?> list,UserBean userBean) {
        super(context, list);
        this.userBean=userBean;
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.item_dis_new);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row calls super.getView and makes a holder; a recycled row gets its holder
        // back from the tag set below.
        if (null == convertView) {
            disHolder = new DisHolder(context, userBean);
            convertView=super.getView(position,convertView,parent);
            disHolder.init(convertView,position);
            convertView.setTag(disHolder);
        } else {
            disHolder = (DisHolder)convertView.getTag();
        }
        final CommunityTalkBean bean= (CommunityTalkBean) list.get(position);
        // The position goes in as a string, and DisReplayAdapter turns it back into an int with
        // Integer.valueOf when a reply is deleted.
        disHolder.disReplayAdapter.setTalk_position(""+position);
        disHolder.disReplayAdapter.setTalk_id(bean.getMy_id());

        DisBaseDao.displayView(bean,disHolder, userBean);

        DisBaseDao.praiseAndCommentOpt(bean, disHolder);

        setOnclick(bean,position);

        return convertView;
    }

    /**
     * 设置点赞和删除的点击事件
     */
    private void setOnclick(final CommunityTalkBean bean,final int position) {
        // The field is copied into a final local so the praise listener keeps this row's holder
        // even after later getView calls replace the field.
        final DisHolder holder = disHolder;
        disHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too fast after the one before are dropped, so one praise is not
                // sent twice.
                if (ReClickUtils.isFastClick()) return;
                DisPraiseDao.praise(bean,userBean,holder);
                // The whole list is redrawn so the row shows its new praise state.
                notifyDataSetChanged();
            }
        });

        disHolder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认删除一级回复
                final BottomPopupWindow pw=new BottomPopupWindow(context, R.layout.community_talk_mgr_del_pup);
                // The context is cast to CourseDetailActivity, and the popup is anchored on that
                // activity's course layout.
                pw.showPopup(((CourseDetailActivity)context).getBaseView().findViewById(R.id.layoutCourse));
                // The reply button is hidden, so the popup only offers delete and cancel.
                pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
                pw.getContentView().findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before the delete request goes to the activity's
                        // discussion controller.
                        pw.dismiss();
                        ((CourseDetailActivity)context).getController().getCourseNewDisController().requestDelDis(bean);
                    }
                });
                pw.getContentView().findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
            }
        });
    }


}
