// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a footer view shown below the content while loading more / when there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's footer interface declares more callbacks, and its onStateChanged gets both the old
 * and the new state.
 */
public interface RefreshFooter {
    /** The view the layout puts below its content. */
    @NonNull View getView();

    /** Loading or LoadFinish. */
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state);

    /** true: show the "no more data" state (the layout keeps the footer visible); false: back to normal. */
    void setNoMoreData(boolean noMoreData);
}
