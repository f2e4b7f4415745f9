// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a header view shown above the content while pulling/refreshing.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's onStateChanged gets both the old and the new state.
 */
public interface RefreshHeader {
    /** The view the layout puts above its content. */
    @NonNull View getView();

    /** PullDownToRefresh, ReleaseToRefresh, Refreshing or RefreshFinish. */
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state);
}
