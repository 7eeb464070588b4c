/*
 * Binds PersonBean items to member rows: a circle-cropped Glide avatar that falls back to
 * default_user, then the name, bumen and time texts. teamLeaderIcon is shown only when
 * isCurrentUser() is true. There is no rank styling, unlike PersonAdapter.
 */
package com.pelvolix.mlds.business.leaderboard.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvolix.mlds.business.leaderboard.bean.PersonBean;

import java.util.List;

public class TeamDetailsAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> implements LoadMoreModule {

    public TeamDetailsAdapter( int layoutResId, @Nullable List<PersonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonBean item) {
        Glide.with(getContext())
                .load(item.getHeadIconImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.default_user)
                .placeholder(R.drawable.default_user)
                .into((ImageView) helper.getView(R.id.headView));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.bumen, item.getBumen());
        helper.setText(R.id.time, item.getTime());


        // Whoever fills the beans decides which member shows teamLeaderIcon through the
        // currentUser flag. The flag is set in both directions, so a recycled row never keeps the
        // icon from an earlier item.
        boolean currentUser = item.isCurrentUser();
        if (currentUser) {
            helper.setVisible(R.id.teamLeaderIcon, true);
        } else {
            helper.setVisible(R.id.teamLeaderIcon, false);
        }


    }
}
