// Stand-in for TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout filled from a TagAdapter whose tags toggle selection on tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener { void onSelected(Set<Integer> selectPosSet); }

    public interface OnTagClickListener { boolean onTagClick(View view, int position, FlowLayout parent); }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1; // -1 unlimited, 1 single choice (a new tap replaces), 0 none
    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) { super(context); }

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter getAdapter() { return mTagAdapter; }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        if (count >= 0 && mSelected.size() > count) {
            mSelected.clear();
            applyStates();
        }
    }

    public Set<Integer> getSelectedList() { return new HashSet<>(mSelected); }

    public void setOnSelectListener(OnSelectListener listener) { mOnSelectListener = listener; }

    public void setOnTagClickListener(OnTagClickListener listener) { mOnTagClickListener = listener; }

    /** Rebuilds all tag views; the selection is reset to the adapter's preselected positions. */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        mSelected.clear();
        int count = mTagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // Each view is added as is, unlike the library, which wraps it in a checkable TagView.
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { onTagTapped(tag, position); }
            });
        }
        for (Object p : mTagAdapter.getPreCheckedList()) {
            int pos = (Integer) p;
            if (pos >= 0 && pos < count) mSelected.add(pos);
        }
        applyStates();
    }

    private void onTagTapped(View tag, int position) {
        boolean changed = true;
        if (mSelected.contains(position)) {
            mSelected.remove(position);
        } else if (mSelectedMax == 1 && mSelected.size() == 1) {
            mSelected.clear();
            mSelected.add(position);
        } else if (mSelectedMax < 0 || mSelected.size() < mSelectedMax) {
            mSelected.add(position);
        } else {
            changed = false; // limit reached
        }
        if (changed) {
            applyStates();
            if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelected));
        }
        if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, this);
    }

    private void applyStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean on = mSelected.contains(i);
            child.setSelected(on);
            if (child instanceof Checkable) ((Checkable) child).setChecked(on);
        }
    }
}
