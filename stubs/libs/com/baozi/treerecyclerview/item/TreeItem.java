// Stand-in for baozi TreeRecyclerView (com.baozi.treerecyclerview), which no registry serves:
// one row of the tree: its data, its layout and how it binds.
package com.baozi.treerecyclerview.item;

import androidx.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;

public abstract class TreeItem<D> {
    protected D data;
    private TreeItemGroup parentItem;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(@NonNull ViewHolder viewHolder);

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    /** Called when the row is tapped, before the adapter's item click listener. */
    public void onClick(ViewHolder viewHolder) {
    }
}
