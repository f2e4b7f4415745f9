/*
 * Base list adapter that shows the lay_empty layout as its empty view once bound to a
 * RecyclerView.
 */
package com.syvenor.laborshare.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;

import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(@Nullable List<T> datas) {
        super(datas);
    }

    public BaseAdapter(int layoutId, @Nullable List<T> datas) {
        super(layoutId, datas);
    }

    public BaseAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // An exception from binding or from setting the empty view is swallowed, so the caller is
        // never told either one failed.
        try {
            super.bindToRecyclerView(recyclerView);
            setEmptyView();
        }catch (Exception e){

        }
    }
    public void setEmptyView(){
        Log.d("Dsadasdasdas","Dasdasdasd");
        setEmptyView(R.layout.lay_empty);
    }
}
