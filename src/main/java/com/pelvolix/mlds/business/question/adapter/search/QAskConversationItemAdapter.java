/*
 * Shows topic names as tag cells in a RecyclerView, with no empty state, so a null or empty list
 * shows no cells. Each tap is sent to RecyclerViewOnclickInterface with the tag
 * "QAskConversationItemAdapter" and the cell's current layout position, and the receiver uses that
 * tag to tell these taps from those of other adapters that share the interface.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.ArrayList;
import java.util.List;

public class QAskConversationItemAdapter extends
        RecyclerView.Adapter<QAskConversationItemAdapter.SecondViewHolder> {

    private List<QTopicBean> lists = new ArrayList<>();
    private Context context;

    private RecyclerViewOnclickInterface onclickInterface;
    private LayoutInflater layoutInflater;

    public QAskConversationItemAdapter(Context context, List<QTopicBean> lists, RecyclerViewOnclickInterface recyclerViewOnclickInterface) {
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
        onclickInterface = recyclerViewOnclickInterface;
    }

    @Override
    public SecondViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SecondViewHolder(layoutInflater.inflate(R.layout.ask_gridview_all_tag_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SecondViewHolder secondViewHolder, int position) {
        secondViewHolder.tvValue.setText(lists.get(position).getName());
        secondViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it stays correct even if cells
                // have shifted since the bind.
                onclickInterface.Click(v, "QAskConversationItemAdapter", secondViewHolder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so onBindViewHolder is never asked for a position.
        return lists != null ? lists.size() : 0;
    }

    public class SecondViewHolder extends RecyclerView.ViewHolder {

        private TextView tvValue;

        public SecondViewHolder(View itemView) {
            super(itemView);
            // The tag layout keeps its text in more_live_tv_name, not tvValue as the list-row
            // layout does.
            tvValue = itemView.findViewById(R.id.more_live_tv_name);
        }
    }

}
