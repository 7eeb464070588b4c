// Stand-in for baozi TreeRecyclerView (com.baozi.treerecyclerview), which no registry serves:
// a RecyclerView adapter over a tree of TreeItems. It shows the rows of the expanded groups, and a
// tap on a group row folds or unfolds it (except in SHOW_ALL).
package com.baozi.treerecyclerview.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

    private final TreeRecyclerType type;
    /** The rows now shown, in order. */
    private final List<TreeItem> visible = new ArrayList<TreeItem>();
    private OnItemClickListener onItemClickListener;

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type == null ? TreeRecyclerType.SHOW_DEFAULT : type;
    }

    /** Replaces all rows with the given top-level items. */
    public void setDatas(List<TreeItem> items) {
        visible.clear();
        if (items != null) {
            for (TreeItem item : items) {
                initExpand(item);
                visible.add(item);
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                    visible.addAll(expandedChildren((TreeItemGroup) item));
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<TreeItem> getDatas() {
        return visible;
    }

    public TreeItem getData(int position) {
        return visible.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initExpand(TreeItem item) {
        if (item instanceof TreeItemGroup) {
            TreeItemGroup group = (TreeItemGroup) item;
            group.setExpand(type != TreeRecyclerType.SHOW_DEFAULT);
            for (Object child : group.getChild()) {
                initExpand((TreeItem) child);
            }
        }
    }

    /** The rows under a group that show while it is expanded, nested expanded groups included. */
    private List<TreeItem> expandedChildren(TreeItemGroup group) {
        List<TreeItem> rows = new ArrayList<TreeItem>();
        for (Object o : group.getChild()) {
            TreeItem child = (TreeItem) o;
            rows.add(child);
            if (child instanceof TreeItemGroup && ((TreeItemGroup) child).isExpand()) {
                rows.addAll(expandedChildren((TreeItemGroup) child));
            }
        }
        return rows;
    }

    private void toggle(TreeItemGroup group, int position) {
        if (group.isExpand()) {
            List<TreeItem> rows = expandedChildren(group);
            group.setExpand(false);
            for (int i = 0; i < rows.size(); i++) {
                visible.remove(position + 1);
            }
            notifyItemRangeRemoved(position + 1, rows.size());
        } else {
            group.setExpand(true);
            List<TreeItem> rows = expandedChildren(group);
            visible.addAll(position + 1, rows);
            notifyItemRangeInserted(position + 1, rows.size());
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return visible.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeItem item = visible.get(position);
                if (item instanceof TreeItemGroup && type != TreeRecyclerType.SHOW_ALL) {
                    toggle((TreeItemGroup) item, position);
                }
                item.onClick(holder);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        visible.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }
}
