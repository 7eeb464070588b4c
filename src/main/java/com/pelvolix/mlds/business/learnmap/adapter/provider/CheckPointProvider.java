/*
 * Binds the header row of one checkpoint in the learn-map list and toggles it open or closed.
 * convert fills the sequence number, the name and a finished/total count of the checkpoint's
 * elements, then sets the arrow angle without animation. Tapping the row asks the adapter to
 * expand or collapse that node with the expand/collapse payload, which sends the rebind to the
 * payload overload of convert, where only the arrow is animated. setArrowSpin serves both bind
 * paths, so the arrow angle always follows the node's expanded flag.
 */
package com.pelvolix.mlds.business.learnmap.adapter.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import cn.com.crc.mlearning.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvolix.mlds.business.learnmap.adapter.LearnMapListAdapter;
import com.pelvolix.mlds.business.learnmap.bean.CheckPoint;
import com.pelvolix.mlds.business.learnmap.view.myview.bean.ListModelCheckPointBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CheckPointProvider extends BaseNodeProvider {


    @Override
    public int getItemViewType() {
        // View type 1 must differ from the other providers on the same adapter
        // (NormalPointProvider uses 2) so each row is bound by the right provider and layout.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lm_item_list_header;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data) {
        ListModelCheckPointBean node = (ListModelCheckPointBean) data;
        CheckPoint item = node.getCheckPointBean();

        helper.setText(R.id.seq,String.valueOf(item.getSequence()));
        helper.setText(R.id.name, item.getNodeName());

        // An element counts as finished only when its finishStatus string is "2". With two of four
        // finished the label reads "（2/4）", and an empty list gives "（0/0）". Every finishStatus
        // must be non-null, because equals is called on it.
        int allCount = item.getStudyMapNodeElementsList().size();
        int i,finishCount=0;
        for(i=0;i<allCount;i++){
            if(item.getStudyMapNodeElementsList().get(i).getFinishStatus().equals("2")){
                finishCount++;
            }
        }
        helper.setText(R.id.progress,"（" + finishCount + "/" + allCount + "）");
        setArrowSpin(helper, data, false);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data, @NotNull List<?> payloads) {
        // Payloads other than the expand/collapse integer are ignored, so this path changes
        // nothing in the row except the arrow.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == LearnMapListAdapter.getEXPAND_COLLAPSE_PAYLOAD()) {
                // 增量刷新，使用动画变化箭头
                setArrowSpin(helper, data, true);
            }
        }
    }

    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        ListModelCheckPointBean node = (ListModelCheckPointBean) data;
        ImageView imageView = helper.getView(R.id.arrow);
        // Expanded rows show the arrow at 0 degrees and collapsed rows at 180. Animated calls turn
        // it over 200 ms with deceleration, while unanimated ones snap at once so a recycled view
        // gets the right angle immediately.
        if (node.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0f)
                        .start();
            } else {
                imageView.setRotation(0f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(180f)
                        .start();
            } else {
                imageView.setRotation(180f);
            }
        }
    }

    /**
     * Passing the expand/collapse payload makes the adapter rebind this header through the payload
     * convert, so the arrow animates instead of the whole row being rebound.
     */
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        //点击整栏
        getAdapter().expandOrCollapse(position, true, true, LearnMapListAdapter.getEXPAND_COLLAPSE_PAYLOAD());
    }
}
