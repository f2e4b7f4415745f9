// Stand-in for TagAdapter (com.zhy.view.flowlayout): supplies tag views and the preselected positions to a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    /** Lets the owning TagFlowLayout rebuild when the data or preselection changes. */
    interface OnDataChangedListener { void onChanged(); }

    private final List<T> mTagDatas; // kept by reference: changes to the caller's list show after notifyDataChanged
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mListener;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }

    public T getItem(int position) { return mTagDatas.get(position); }

    /** Replaces the preselected positions and refreshes the layout. */
    public void setSelectedList(int... poss) {
        Set<Integer> set = new HashSet<>();
        for (int p : poss) set.add(p);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) mCheckedPosList.addAll(set);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (mListener != null) mListener.onChanged();
    }

    Set<Integer> getPreCheckedList() { return mCheckedPosList; }

    void setOnDataChangedListener(OnDataChangedListener listener) { mListener = listener; }
}
