// Stand-in for baozi TreeRecyclerView (com.baozi.treerecyclerview), which no registry serves:
// a row with child rows that can be expanded and collapsed.
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> child;
    private boolean isExpand;

    @Override
    public void setData(D data) {
        super.setData(data);
        child = initChild(data);
    }

    /** Builds the child rows from this group's data; may return null for none. */
    protected abstract List<TreeItem> initChild(D data);

    public List<TreeItem> getChild() {
        return child == null ? new ArrayList<TreeItem>() : child;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
