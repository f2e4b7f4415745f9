// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): states the layout reports to its header and footer.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only some of the states; the library's enum also has None, PullUpToLoad, ReleaseToLoad and
 * others.
 */
public enum RefreshState {
    PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish, Loading, LoadFinish
}
