// Stand-in for MagicIndicator 1.7 (net.lucode.hackware.magicindicator), which no registry serves:
// a tab title; the navigator tells it when it is selected and how far the pager has moved off or
// onto it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (this page shown) to 1 (the next page shown). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not shown) to 1 (this page shown). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
