/*
 * Feeds dictionary entries to a TagFlowLayout, one tag per entry, showing each entry's name in the
 * item_flow_tv_normal style.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MyTagAdapter extends TagAdapter<MyDictModel1> {
    private Context mContext;
    List<MyDictModel1> mList = null;
    private TagFlowLayout mFlowLayout;
    public MyTagAdapter( Context context, List<MyDictModel1> mList, TagFlowLayout flowLayout) {
        // getCount and getItem are not overridden here, so the list passed to the TagAdapter base
        // drives the tag count and items.
        super(mList);
        this.mContext=context;
        this.mList = mList;
        this.mFlowLayout = flowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, MyDictModel1 model) {
        // Inflated against the flow layout from the constructor but not attached, so the returned
        // TextView is itself the tag view.
        TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_tv_normal, mFlowLayout, false);
        mTextView.setText(model.getName());
        return mTextView;
    }
}
