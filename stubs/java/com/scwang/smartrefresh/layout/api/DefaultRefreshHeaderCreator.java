// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): builds the header of a layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
