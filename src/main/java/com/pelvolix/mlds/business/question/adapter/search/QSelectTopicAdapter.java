/*
 * Shows topics as tappable rows, followed by one search-box row in the last position, in a
 * RecyclerView. Both kinds of row report through one RecyclerViewOnclickInterface.Click call. A
 * topic tap sends the row view, the tag "enter" and the current layout position. A text change in
 * the search box sends a null view, the typed text in place of a tag, and the search row's
 * position. getItemViewType, getItemCount and onBindViewHolder all treat position list.size() as
 * the search row, so the list must be non-null.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;

import java.util.ArrayList;

public class QSelectTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ArrayList<QTopicBean> list;

    private RecyclerViewOnclickInterface onclickInterface;
    /**
     * This view type marks the search row, not an empty list, and -100 keeps it apart from the
     * default type 0 used for topic rows.
     */
    private static int SEARCH_EMPITY = -100;

    public QSelectTopicAdapter(ArrayList<QTopicBean> list, Context mContext, RecyclerViewOnclickInterface recyclerViewOnclickInterface) {
        this.list = list;
        this.mContext = mContext;
        this.onclickInterface = recyclerViewOnclickInterface;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == SEARCH_EMPITY) {

            return new EditTextViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.common_question_select_topic_search, parent, false));

        } else {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.question_activity_search_ask_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == SEARCH_EMPITY) {

            final EditTextViewHolder editHolder = (EditTextViewHolder) holder;
            // A new listener is installed on every bind, replacing any earlier one, and it reports
            // the text read from the field itself rather than the callback's content argument.
            editHolder.evItem.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {
                @Override
                public void onTextChanger(String content) {
                    onclickInterface.Click(null, ((EditTextViewHolder) holder).evItem.getText().toString(), position);
                }

                @Override
                public void onTextSize(int size) {

                }
            });

        } else {
            ViewHolder secondHolder = (ViewHolder) holder;
            // Only positions below list.size() reach this branch, so list.get is always in range
            // here.
            secondHolder.tvItem.setText(list.get(position).getName());
            secondHolder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads getLayoutPosition when it happens, so the reported index
                    // follows any shift of the rows.
                    onclickInterface.Click(v, "enter", holder.getLayoutPosition());
                }
            });

        }
    }

    // The last position holds the search box
    @Override
    public int getItemViewType(int position) {
        // With 3 topics, positions 0 to 2 are topics and 3 is the search box, and an empty list
        // yields only the search row.
        if (list.size() == position) {
            return SEARCH_EMPITY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row is always present, so the search box shows even when there are no topics.
        return list.size() + 1;
    }

    public class EditTextViewHolder extends RecyclerView.ViewHolder {
        private DelayedEditText evItem;

        public EditTextViewHolder(View view) {
            super(view);
            evItem = (DelayedEditText) view.findViewById(R.id.etSearch);

            // The emoji filter is applied once, when the holder is created, and not again on each
            // bind.
            EmojiFilter.filtEmojiEditText(mContext, evItem);

        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private SkinButton tvItem;
        private ImageView ivItem;

        public ViewHolder(View view) {
            super(view);
            tvItem = (SkinButton) view.findViewById(R.id.tvValue);
        }

    }

}
