/*
 * Binds class-circle posts in a BaseQuickAdapter list with load-more support. Each post gets
 * author, emoji-converted HTML content, a photo grid, time, reply count, like state and count, and
 * a comma-joined line of likers. Like and delete taps go to PraiseClickListener and
 * DeleteClickListener, which receive this adapter, the post and its holder. The delete button
 * shows only when the post's user id matches the logged-in user.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.crc.mlearning.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvolix.mlds.business.community.bean.ClassTalkBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.emoji.EmojiUtils;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 班级圈动态列表（分页加载）。点赞、删除的请求在 PraiseClickListener、DeleteClickListener 中。
 */
public class NewClassTalkAdapter extends BaseQuickAdapter<ClassTalkBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Used for strings, the photo grid context and as the window the delete popup is attached to.
     */
    public Activity mActivity;

    public NewClassTalkAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        this.mActivity = activity;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final ClassTalkBean item) {
        ImageController.loadingCoverUrl((ImageView) holder.getView(R.id.creatorImg), item.getHead_photo(), R.drawable.default_user);
        holder.setText(R.id.creatorTxt, item.getName());
        // Empty content becomes an empty string before Html.fromHtml; otherwise emoji tags are
        // converted to markup first.
        holder.setText(R.id.ctv_content, Html.fromHtml(StringUtils.isEmpty(item.getContent()) ? "" : EmojiUtils.convertTag(item.getContent())));
        // The grid is hidden when the post has no images, yet a new TalkPhotoAdapter is attached
        // on every bind; its maxCount of 0 means every image is shown.
        holder.setGone(R.id.sg_gridview, ListUtils.isEmpty(item.getImglist()));
        ((GridView) holder.getView(R.id.sg_gridview)).setAdapter(new TalkPhotoAdapter(mActivity, item.getImglist(), 0));
        holder.setText(R.id.timeTxt, item.getCreate_time());
        holder.setText(R.id.replayTxt, mActivity.getString(R.string.replay) + " " + item.getReplySize());

        // Only the string "1" counts as already liked; that flag sets the checkbox and is also
        // handed to PraiseClickListener.
        boolean praised = StringUtils.isEquals("1", item.is_praise());
        CheckBox zan = holder.getView(R.id.zanTxt);
        zan.setChecked(praised);
        zan.setText(String.valueOf(item.getPraiseSize()));
        zan.setOnClickListener(new PraiseClickListener(this, praised, item, holder));

        // 点赞的人
        StringBuilder names = new StringBuilder();
        // Example: likers A and B produce "A, B"; the separator is added only before the second
        // and later names.
        for (PraiseBean praise : item.getPraiselist()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(praise.getName());
        }
        // The liker row is hidden when nobody has liked the post, since the joined text is then
        // empty.
        holder.setGone(R.id.praise_comments_layout, names.length() == 0);
        holder.setText(R.id.xyq_praise_view, names.toString());

        // 只能删除自己的动态
        boolean mine = StringUtils.isEquals(item.getUser_id(), ZXYApplication.getUserBean().getMy_id());
        // Hidden unless the post's user id equals the logged-in user's id from the application.
        holder.setGone(R.id.del_msg, !mine);
        holder.getView(R.id.del_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the manage/delete popup layout and hides its reply button, leaving only
                // delete and cancel.
                BottomPopupWindow pw = new BottomPopupWindow(mActivity, R.layout.community_talk_mgr_del_pup);
                pw.showPopup(mActivity.getWindow().getDecorView());
                pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
                // The delete listener gets the popup as well, so it can close it once delete is
                // tapped.
                pw.getContentView().findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(NewClassTalkAdapter.this, item, holder, pw));
                pw.getContentView().findViewById(R.id.btn_cancle).setOnClickListener(new DismissClickListener(pw));
            }
        });
    }
}
