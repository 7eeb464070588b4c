/*
 * Lists course discussion posts as groups of an ExpandableListView and handles likes, deletes,
 * reply taps and avatar taps on them. getGroupView binds each CommunityTalkBean through DisBaseDao
 * and a DisHolder, and setOnclick then wires that holder's buttons for the same row. A like click
 * records the bean by row index in praiseBeans and sends a request whose reply arrives at
 * praiseHandler, which flips the like state only if the same bean still sits at that index. Avatar
 * taps fetch user info through PersonController, and the handler built in the constructor opens
 * MyInfoActivity with the result. Several actions cast the context to CourseDetailActivity, so
 * they depend on that host.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.adapter.DisHolder;
import com.pelvolix.mlds.business.course.dao.DisBaseDao;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.dialogs.CommentListPopWindow;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisExpandableListAdapter extends BaseExpandableListAdapter {

    private Context ctx;
    private List<CommunityTalkBean> list=new ArrayList<>();
    /**
     * Holds the holder of the row bound most recently; setOnclick reads this field, so it must run
     * right after getGroupView sets it.
     */
    private DisHolder disHolder;
    /**
     * Remembers whether the video was playing when the comment popup opened, so closing the popup
     * can resume playback.
     */
    private boolean isPlaying;
    private CommentListPopWindow commentListPopWindow;
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Maps a row index to the bean a like was sent for; praiseHandler removes the entry and
     * compares it with the current list to drop replies for rows that changed.
     */
    private Map<Integer,CommunityTalkBean> praiseBeans=new HashMap<>();
    private Handler praiseHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 3 are handled, and arg1 is read as the row index that was
            // passed to RequestTask.task.
            if(msg.what==3){
                Log.d("praise","index="+msg.arg1);
                int index=msg.arg1;
                // The pending entry is removed before any check, so an index that gets skipped
                // does not stay in the map.
                CommunityTalkBean pending=praiseBeans.remove(index);
                // Replies for an index past the end of the list, or for a row whose bean is no
                // longer the same object, for example after setDatas, are ignored.
                if(msg.arg1>=list.size()){
                    return;
                }else{
                    CommunityTalkBean bean=list.get(index);
                    if(bean!=pending){
                        return;
                    }
                    // The toggle uses the bean's current state: is_praise "0" with 7 likes becomes
                    // "1" with 8, and "1" with 8 goes back to "0" with 7.
                    if("0".equals(bean.getIs_praise())){
                        bean.setIs_praise("1");
                        bean.setPraise_count(bean.getPraise_count()+1);
                    }else{
                        bean.setIs_praise("0");
                        bean.setPraise_count(bean.getPraise_count()-1);
                    }

                    notifyDataSetChanged();
                }
            }
        }
    };
    private PersonController controller = new PersonController();
    private UserBean userBean=ZXYApplication.getUserBean();

    public DisExpandableListAdapter(Context ctx) {
        this.ctx = ctx;
        // The context is cast to Activity, so this adapter needs an Activity; successful user-info
        // loads go to onSuccessHeader.
        baseLoadRequestHandler = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {

            @Override
            public void onSuccess(Map<String, Object> params, String info) {
                onSuccessHeader(params,info);
            }
        });
    }

    public void setDatas(List<CommunityTalkBean> datas){
        // Only the reference is replaced, with no refresh, so callers need notifyDataSetChanged;
        // pending likes are later dropped wherever the bean at their index differs.
        list=datas;
    }
    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group has children, so the list never asks for child rows through normal expansion.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return  list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CommunityTalkBean talkBean= list.get(groupPosition);
        // A null group yields null; otherwise the reply is taken from the group's replylist by
        // index.
        if(talkBean != null)return  talkBean.getReplylist().get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return  groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // New rows get a fresh DisHolder initialised once with the position at creation time;
        // recycled rows reuse the tagged holder, and everything row-specific is rebound below.
        if(convertView == null){
            disHolder=new DisHolder(ctx,userBean);
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_dis_new, null);
            disHolder.init(convertView,groupPosition);
            convertView.setTag(disHolder);
        }else {
            disHolder = (DisHolder) convertView.getTag();
        }
        // The top group hides its separator line and every other group shows it.
        if(groupPosition==0){
            disHolder.view_line.setVisibility(View.GONE);
        }else {
            disHolder.view_line.setVisibility(View.VISIBLE);
        }
        final CommunityTalkBean communityBean=list.get(groupPosition);
        DisBaseDao.displayView(communityBean,disHolder,userBean);
        DisBaseDao.praiseAndCommentOpt(communityBean,disHolder);
        // setOnclick uses the disHolder field, which at this point holds this row's holder.
        setOnclick(communityBean,groupPosition);
        // Tapping the row itself opens the comment list popup for this post.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(communityBean);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReplayViewHodler hodler;
        if(convertView == null){
            hodler = new ReplayViewHodler();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_dis_replay, null);
            hodler.tv = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(hodler);
        }else {
            hodler = (ReplayViewHodler) convertView.getTag();
        }
        final FriendReplyBean replyBean= (FriendReplyBean) getChild(groupPosition,childPosition);
        displayView(replyBean,hodler.tv);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own reply, with ids compared ignoring case, goes to
                // DisBaseDao.delReplay; someone else's reply can open the reply input only inside
                // a CourseDetailActivity.
                if(userBean.getMy_id().equalsIgnoreCase(replyBean.getReply_user_id())){
                    DisBaseDao.delReplay(replyBean,ctx,childPosition,groupPosition);
                }else {
                    if(ctx instanceof CourseDetailActivity){
                        CourseDetailActivity detailActivity= (CourseDetailActivity) ctx;

                        // Apply status 0 shows the no-author hint, any status other than 4 shows
                        // the not-started hint, and only 4 opens the input view in mode 5 with the
                        // talk and reply ids plus the group position.
                        if( detailActivity.getDetailBean().getApply_status()==0){
                            ToastUtils.show(detailActivity, detailActivity.preStr(R.string.course_detail_discuss_noauthor_hint));
                        }else if(detailActivity.getDetailBean().getApply_status()!=4){
                            ToastUtils.show(detailActivity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
                        }else {
                            CommunityTalkBean communityTalkBean= list.get(groupPosition);
                            HashMap<String,String> map=new HashMap<>();
                            map.put("position",String.valueOf(groupPosition));
                            map.put("talk_id",communityTalkBean.getMy_id());
                            map.put("replay_id",replyBean.getReply_id());
                            map.put("replay_user_id",replyBean.getReply_user_id());
                            map.put("replay_user_name",replyBean.getReply_user_name());
                            ((CourseDetailActivity)ctx).getInputContentView().showView(5,map);
                        }
                    }
                }

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class ReplayViewHodler{
        TextView tv;
    }
    private void setOnclick(final CommunityTalkBean bean, final int position){
        disHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one tap sends one like request.
                if (ReClickUtils.isFastClick()) {
                    return;
                }
                praise(bean,userBean,disHolder,position);
                notifyDataSetChanged();
            }
        });
        disHolder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomPopupWindow pw = new BottomPopupWindow(ctx,
                        R.layout.community_talk_mgr_del_pup);

                // The popup is anchored on the CourseDetailActivity's layoutCourse view, and the
                // layout's reply button is hidden so only confirm and cancel remain.
                pw.showPopup(((CourseDetailActivity)ctx).getBaseView().findViewById(R.id.layoutCourse));
                pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
                pw.getContentView().findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming dismisses first, then asks the course discussion controller
                        // to delete this post.
                        pw.dismiss();
                        ((CourseDetailActivity)ctx).getController().getCourseNewDisController().requestDelDis(bean);
                    }
                });
                pw.getContentView().findViewById(R.id.btn_cannel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
            }
        });

        disHolder.headPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is requested only when the network is available; its result opens the
                // profile through onSuccessHeader.
                if (PhoneUtils.isNetworkOk(ctx)) {
                    controller.RequestUserInfo(bean.getUser_id(),
                            baseLoadRequestHandler);
                } else {
                    ToastUtils.show(ctx, ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });
    }

    private void displayView(FriendReplyBean bean,TextView textView){
        // prefix1 takes one argument (name plus ":") and prefix2 takes two. Names and content are
        // escaped before HTML parsing, so only the prefix's own tags are rendered.
        if(StringUtils.isEmpty(bean.getTo_reply_id())){
            String prefix= ResourceUtils.getString(R.string.community_reply_prefix1);
            prefix=String.format(prefix,TextUtils.htmlEncode(bean.getReply_user_name()+":"));
            // String.valueOf turns a null content into the text null, and a null name becomes null
            // followed by the colon, instead of failing.
            textView.setText(Html.fromHtml(prefix+TextUtils.htmlEncode(String.valueOf(bean.getContent()))));
        }else {
            String prefix= ResourceUtils.getString(R.string.community_reply_prefix2);
            prefix=String.format(prefix,TextUtils.htmlEncode(bean.getReply_user_name()+""),TextUtils.htmlEncode(bean.getTo_user_name()+":"));
            textView.setText(Html.fromHtml(prefix+TextUtils.htmlEncode(String.valueOf(bean.getContent()))));
        }
    }
    private void onItemClick(final CommunityTalkBean bean){
        // Only one comment popup is shown at a time; a tap while it is showing does nothing.
        if (commentListPopWindow!= null && commentListPopWindow.isShowing()) {
            return;
        }

        final CourseDetailActivity activity= (CourseDetailActivity) ctx;
        // Playback is paused while the popup is open; setStopOrPlay toggles, so on dismiss it is
        // called again only if it was paused here.
        if(activity.getVedioView().getMp4PlayView().isPlaying()){
            isPlaying=true;
            activity.getVedioView().setStopOrPlay();
        }else {
            isPlaying=false;
        }
        commentListPopWindow=new CommentListPopWindow((CourseDetailActivity)ctx,bean);
        commentListPopWindow.showPopup(((Activity)ctx).getWindow().getDecorView());
        commentListPopWindow.setListener(new CommentListPopWindow.CallbackListener() {
            @Override
            public void onDismiss() {
                notifyDataSetChanged();
                // The resume waits 500 ms and checks the popup field again, so a popup reopened
                // within that time keeps the video paused.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!commentListPopWindow.isShowing()){
                            if(isPlaying){
                                activity.getVedioView().setStopOrPlay();
                                isPlaying=false;
                            }
                        }
                    }
                },500);
            }

            @Override
            public void onHeaderClickListener(String uerId) {
                if (PhoneUtils.isNetworkOk(ctx)) {
                    controller.RequestUserInfo(uerId,
                            baseLoadRequestHandler);
                } else {
                    ToastUtils.show(ctx, ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });
    }
    private String getPraiseType(CommunityTalkBean listBean) {
        // Only "0" maps to N; any other value, including null, maps to Y.
        String praiseStatus = listBean.getIs_praise();
        if ("0".equals(praiseStatus)) {
            return "N";
        } else {
            return "Y";
        }
    }
    private void praise(CommunityTalkBean bean,UserBean loginBean,DisHolder disHolder,int index){
        String url = RequestTask.getUrl("sys/praise");
        // The bean is recorded before the request so praiseHandler can match the reply to it by
        // index; a second like on the same row replaces the entry.
        praiseBeans.put(index,bean);
        RequestTask.task(url, RequestParams.getSysPraise(getPraiseType(bean),"1",bean.getMy_id()), praiseHandler,index);
    }
    //获取用户详情
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private void onSuccessHeader(Map<String, Object> params, String info) {
        // The user-info response is parsed into a UserInfo and passed under the serializeEntity
        // key to MyInfoActivity.
        Intent intent = new Intent(ctx, MyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializeEntity",
                JsonUtils
                        .parseToObjectBean(info, UserInfo.class));
        intent.putExtras(bundle);
        ActivityUtils.startActivity(ctx,intent);
    }
}
