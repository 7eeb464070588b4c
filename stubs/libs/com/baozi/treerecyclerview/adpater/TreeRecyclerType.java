// Stand-in for baozi TreeRecyclerView (com.baozi.treerecyclerview), which no registry serves:
// how a TreeRecyclerAdapter first shows its groups.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    /** Groups start collapsed; a tap expands them. */
    SHOW_DEFAULT,
    /** Groups start expanded; a tap collapses them. */
    SHOW_EXPAND,
    /** Everything is shown and groups do not fold. */
    SHOW_ALL
}
