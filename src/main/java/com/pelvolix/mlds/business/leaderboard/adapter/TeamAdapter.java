/*
 * Binds each TeamBean to a team leaderboard row. Glide loads a circle-cropped team avatar, using
 * head_icon_team as both placeholder and error image, and then the name, time and tip visibility
 * are set. Ranks 1 to 3 take a ranked background and a badge image, and bg_layout gets a 77
 * dp-high layout with a 12 dp bottom margin; only rank 1 shows kingIcon. Any other rank loses its
 * background and shows the rank number as text.
 */
package com.pelvolix.mlds.business.leaderboard.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvolix.mlds.business.leaderboard.bean.TeamBean;
import com.pelvolix.mlds.common.utils.SizeUtil;

import java.util.List;

/**
 * Implementing LoadMoreModule gives hosts getLoadMoreModule() for attaching paging, the same way
 * PersonAdapter does.
 */
public class TeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> implements LoadMoreModule {

    public TeamAdapter( int layoutResId, @Nullable List<TeamBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeamBean item) {
        Glide.with(getContext())
                .load(item.getHeadIconImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.head_icon_team)
                .placeholder(R.drawable.head_icon_team)
                .into((ImageView) helper.getView(R.id.headView));
        helper.setText(R.id.teamName, item.getName());
        helper.setText(R.id.time, item.getTime());
        // Height is fixed at 77 dp instead of wrapping the content, and a 12 dp bottom margin is
        // added. Only the rank 1 to 3 branches apply these params to bg_layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) SizeUtil.dp2px(77));
        layoutParams.bottomMargin = (int)SizeUtil.dp2px(12);

        // setGone(id, false) shows the tip and setGone(id, true) removes it from layout. No text
        // is set here, so a visible tip shows whatever text the row layout holds.
        if (item.isShowTip()) {
            helper.setGone(R.id.tip,false);
        } else {
            helper.setGone(R.id.tip,true);
        }

        int rankingNum = item.getRankingNum();

        if (rankingNum == 1) {
            helper.setBackgroundResource(R.id.bg_layout,R.drawable.honor_list_bg_1);
            helper.getView(R.id.bg_layout).setLayoutParams(layoutParams);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage1);
            helper.setVisible(R.id.badgeImage,true);
            helper.setVisible(R.id.badgeText,false);
            helper.setVisible(R.id.kingIcon,true);

        } else if (rankingNum == 2) {
            helper.setBackgroundResource(R.id.bg_layout,R.drawable.honor_list_bg_2);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage2);
            helper.setVisible(R.id.badgeImage,true);
            helper.setVisible(R.id.badgeText,false);
            helper.getView(R.id.bg_layout).setLayoutParams(layoutParams);
            helper.setVisible(R.id.kingIcon,false);

        } else if (rankingNum == 3) {
            helper.setBackgroundResource(R.id.bg_layout,R.drawable.honor_list_bg_3);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage3);
            helper.setVisible(R.id.badgeImage,true);
            helper.setVisible(R.id.badgeText,false);
            helper.getView(R.id.bg_layout).setLayoutParams(layoutParams);
            helper.setVisible(R.id.kingIcon,false);

        } else {
            helper.setVisible(R.id.kingIcon,false);
            // Clearing the background matters for recycled holders. A view last bound to a
            // top-three team would otherwise keep its ranked drawable.
            helper.getView(R.id.bg_layout).setBackground(null);

            // Both branches write the plain number, so rank 5 shows as "5", unlike PersonAdapter's
            // "05".
            if (rankingNum > 3 && rankingNum < 10) {
                helper.setText(R.id.badgeText,rankingNum+"");
                helper.setVisible(R.id.badgeImage,false);
                helper.setVisible(R.id.badgeText,true);
            } else {
                helper.setText(R.id.badgeText,rankingNum+"");
                helper.setVisible(R.id.badgeImage,false);
                helper.setVisible(R.id.badgeText,true);
            }

        }


    }
}
