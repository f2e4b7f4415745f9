// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the operations of a refresh layout, as passed to listeners and creators.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    /** Shows the header and calls onRefresh (posted to the main looper). false if refresh is disabled or busy. */
    boolean autoRefresh();
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);
    RefreshLayout setDisableContentWhenRefresh(boolean disable);
    RefreshLayout setDisableContentWhenLoading(boolean disable);
    /** First colour: header background; second: header text colour (ClassicsHeader). */
    RefreshLayout setPrimaryColorsId(@ColorRes int... colorIds);
}
