// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, customised
// copy): the text of the refresh header/footer that callers may change.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** A second line under the state text, e.g. "最后更新：10:20". */
    void setLastUpdatedLabel(CharSequence label);
}
