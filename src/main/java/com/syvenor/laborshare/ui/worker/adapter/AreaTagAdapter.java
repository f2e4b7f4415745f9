/*
 * Supplies sub-city area entries to a TagFlowLayout, drawing each one as an inflated text tag that
 * shows its area name. The adapter keeps its own reference to the list, and getCount and getItem
 * read it, so setmList can swap in new data and redraw the tags.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class AreaTagAdapter extends TagAdapter<BDLocationCitySubModel.SubCity> {
    private Context mContext;
    /**
     * Package-visible and replaced by setmList; a null value makes getCount report zero tags.
     */
    List<BDLocationCitySubModel.SubCity> mList = null;
    private TagFlowLayout mFlowLayout;

    public AreaTagAdapter(Context context, List<BDLocationCitySubModel.SubCity> mList, TagFlowLayout flow) {
        super(mList);
        this.mContext = context;
        this.mList = mList;
        this.mFlowLayout = flow;
    }

    /**
     * The TagAdapter base keeps the list given to its constructor, so getCount and getItem below
     * read this field instead, and the refresh draws the new list.
     */
    public void setmList(List<BDLocationCitySubModel.SubCity> mList) {
        this.mList = mList;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BDLocationCitySubModel.SubCity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(FlowLayout parent, int position, BDLocationCitySubModel.SubCity model) {
        Log.d("asdasdasd123", model.getArea_name() + "name");
        // Inflated with the constructor's flow layout as parent but not attached, so the layout's
        // parameters apply and the returned TextView is the view the flow layout places.
        TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_add_tv, mFlowLayout, false);
        mTextView.setText(model.getArea_name());
        return mTextView;
    }
}
