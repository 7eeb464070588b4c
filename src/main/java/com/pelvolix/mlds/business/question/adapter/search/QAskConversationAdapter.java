/*
 * Lists topic names in a RecyclerView and reports each tap through RecyclerViewOnclickInterface,
 * with the adapter's own class name as the tag. When the list is null or empty, it shows one
 * empty-state row instead of nothing. getItemViewType, getItemCount and onCreateViewHolder all use
 * the same empty check, so that single row always comes with the empty layout.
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

public class QAskConversationAdapter extends
        RecyclerView.Adapter<QAskConversationAdapter.SecondViewHolder> {

    private List<QTopicBean> lists = new ArrayList<>();
    private Context context;
    /**
     * This is the view type for the empty-state row, and -100 keeps it apart from 0, the type that
     * super.getItemViewType gives ordinary rows.
     */
    private static int EMPITY = -100;

    private RecyclerViewOnclickInterface onclickInterface;
    private LayoutInflater layoutInflater;

    public QAskConversationAdapter(Context context, List<QTopicBean> lists, RecyclerViewOnclickInterface recyclerViewOnclickInterface) {
        this.context = context;
        this.lists = lists;
        this.onclickInterface = recyclerViewOnclickInterface;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public SecondViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == EMPITY) {
            return new SecondViewHolder(layoutInflater.inflate(R.layout.active_fragment_list_empty, viewGroup, false));
        }
        return new SecondViewHolder(layoutInflater.inflate(R.layout.question_activity_search_ask_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SecondViewHolder holder, int position) {
        // The empty row shows nothing that depends on the data, so it has no binding, and
        // lists.get is never called on an empty list.
        if (getItemViewType(position) == EMPITY) {

        } else {
            holder.tvValue.setText(lists.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads getLayoutPosition when it happens, not the position captured
                    // at bind time, so the index it reports stays correct after rows move.
                    onclickInterface.Click(v, "QAskConversationAdapter", holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list and an empty list both lead to the empty row, and either way every position
        // gets the empty type.
        if (lists == null || lists.size() <= 0) {
            return EMPITY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row is reserved for the empty state: null or no topics gives 1 row, and 3 topics
        // give 3 rows.
        return lists == null || lists.size() == 0 ? 1 : lists.size();
    }

    public class SecondViewHolder extends RecyclerView.ViewHolder {

        private TextView tvValue;

        public SecondViewHolder(View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }

}
