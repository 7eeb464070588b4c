/*
 * Binds each PersonBean to one leaderboard row and then styles the row by rank. Glide loads a
 * circle-cropped avatar, the name, bumen and time texts are filled in, and an optional tip line is
 * shown. Ranks 1 to 3 get a badge image and, except on the current user's row, a rank-specific
 * background, and only rank 1 shows kingIcon. Any other rank gets a text badge on white
 * backgrounds. Through LoadMoreModule a host can attach paging, as HonorListPersonFragment does.
 */
package com.pelvolix.mlds.business.leaderboard.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.crc.mlearning.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvolix.mlds.business.leaderboard.bean.PersonBean;
import com.pelvolix.mlds.common.utils.SizeUtil;

import java.util.List;

/**
 * BaseQuickAdapter calls convert once for each bound position, and LoadMoreModule supplies the
 * getLoadMoreModule() that hosts use for paging.
 */
public class PersonAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * layoutResId must point to a row layout that holds every id convert looks up: headView, name,
     * bumen, time, tip, icon, bg_layout, bg_layout2, badgeImage, badgeText and kingIcon.
     */
    public PersonAdapter( int layoutResId, @Nullable List<PersonBean> data) {
        super(layoutResId, data);
    }

    /**
     * Every path sets tip, icon, badgeImage, badgeText and kingIcon visibility. Rows are recycled,
     * so a holder last bound to another rank would otherwise keep that rank's badges.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonBean item) {
        // While the image loads the placeholder shows default_user, and if the load fails the same
        // drawable is shown.
        Glide.with(getContext())
                .load(item.getHeadIconImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.default_user)
                .placeholder(R.drawable.default_user)
                .into((ImageView) helper.getView(R.id.headView));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.bumen, item.getBumen());
        helper.setText(R.id.time, item.getTime());
        // The tip text is written only when the tip is visible. A hidden tip keeps whatever text
        // it held before.
        if (item.isShowTip()) {
            helper.setVisible(R.id.tip,true);
            helper.setText(R.id.tip,item.getTipText());
        } else {
            helper.setVisible(R.id.tip,false);
        }
        // A fresh LayoutParams is built on every bind, full width with wrapped height. Each branch
        // below sets its margins and applies it to bg_layout2.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        boolean currentUser = item.isCurrentUser();
        if (currentUser) {
            helper.setVisible(R.id.icon, true);
        } else {
            helper.setVisible(R.id.icon, false);
        }
        // This is the inverse of currentUser. Ranks 1 to 3 use it to choose between the ranked
        // drawable and a plain white bg_layout.
        boolean otherUser = !item.isCurrentUser();
        int rankingNum = item.getRankingNum();
        if (rankingNum == 1) {
            if (otherUser) {
                helper.setBackgroundResource(R.id.bg_layout, R.drawable.honor_list_bg_1);
                helper.setBackgroundColor(R.id.bg_layout2,ContextCompat.getColor(getContext(), R.color.white));
            } else {
                helper.setBackgroundColor(R.id.bg_layout,ContextCompat.getColor(getContext(), R.color.white));
            }
            layoutParams.topMargin = 0;
            // Ranks 1 and 2 leave a 12 dp gap below bg_layout2, while rank 3 sets the bottom
            // margin to 0.
            layoutParams.bottomMargin = (int)SizeUtil.dp2px(12);
            helper.getView(R.id.bg_layout2).setLayoutParams(layoutParams);
            helper.setVisible(R.id.badgeImage,true);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage1);
            helper.setVisible(R.id.badgeText,false);
            helper.setVisible(R.id.kingIcon,true);

        } else if (rankingNum == 2) {
            if (otherUser) {
                helper.setBackgroundResource(R.id.bg_layout, R.drawable.honor_list_bg_2);
                helper.setBackgroundColor(R.id.bg_layout2,ContextCompat.getColor(getContext(), R.color.white));
            } else {
                helper.setBackgroundColor(R.id.bg_layout,ContextCompat.getColor(getContext(), R.color.white));
            }
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = (int)SizeUtil.dp2px(12);
            helper.getView(R.id.bg_layout2).setLayoutParams(layoutParams);
            helper.setVisible(R.id.badgeImage,true);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage2);
            helper.setVisible(R.id.badgeText,false);
            helper.setVisible(R.id.kingIcon,false);

        } else if (rankingNum == 3) {
            if (otherUser) {
                helper.setBackgroundResource(R.id.bg_layout, R.drawable.honor_list_bg_3);
                helper.setBackgroundColor(R.id.bg_layout2,ContextCompat.getColor(getContext(), R.color.white));
            } else {
                helper.getView(R.id.bg_layout).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            helper.getView(R.id.bg_layout2).setLayoutParams(layoutParams);
            helper.setVisible(R.id.badgeImage,true);
            helper.setImageResource(R.id.badgeImage,R.drawable.badage3);
            helper.setVisible(R.id.badgeText,false);
            helper.setVisible(R.id.kingIcon,false);

        } else {
            // Outside the top three, only the current user's row gets the 12 dp bottom gap.
            // HonorListPersonFragment adds that row first, so the gap separates it from the ranked
            // rows after it.
            if (currentUser) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = (int)SizeUtil.dp2px(12);
            } else {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            }
            helper.setVisible(R.id.kingIcon,false);
            helper.getView(R.id.bg_layout2).setLayoutParams(layoutParams);
            helper.setBackgroundColor(R.id.bg_layout,ContextCompat.getColor(getContext(), R.color.white));
            helper.setBackgroundColor(R.id.bg_layout2,ContextCompat.getColor(getContext(), R.color.white));


            // Ranks 4 to 9 are zero-padded to two digits, so 7 shows as "07". Rank 10 and above,
            // and also 0 or negative values, print as they are, so 12 shows as "12".
            if (rankingNum > 3 && rankingNum < 10) {
                helper.setText(R.id.badgeText,"0"+rankingNum);
                helper.setVisible(R.id.badgeText,true);
                helper.setVisible(R.id.badgeImage,false);
            }  else {
                helper.setText(R.id.badgeText,rankingNum+"");
                helper.setVisible(R.id.badgeText,true);
                helper.setVisible(R.id.badgeImage,false);
            }

        }

    }
}
