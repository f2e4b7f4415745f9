// Stand-in for BaseRecyclerViewAdapterHelper v2 (com.chad.library.adapter.base.listener.OnItemChildClickListener):
// a SimpleClickListener (add with RecyclerView.addOnItemTouchListener) reporting only child-view taps.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
