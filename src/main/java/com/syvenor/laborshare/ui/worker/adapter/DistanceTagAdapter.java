/*
 * Supplies LeftModel entries to a TagFlowLayout as text tags that show each entry's title. Its own
 * list reference backs getCount and getItem, so setmList can replace the data and refresh the
 * layout.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.LeftModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class DistanceTagAdapter extends TagAdapter<LeftModel> {
    private Context mContext;
    /**
     * Replaced by setmList and may be null, which getCount treats as an empty list.
     */
    List<LeftModel> mList = null;
    private TagFlowLayout mFlowLayout;

    public DistanceTagAdapter(Context context, List<LeftModel> mList, TagFlowLayout flow) {
        super(mList);
        this.mContext = context;
        this.mList = mList;
        this.mFlowLayout = flow;
    }

    /**
     * The TagAdapter base keeps the list from its constructor, so getCount and getItem below read
     * this field instead, and notifying draws the new list.
     */
    public void setmList(List<LeftModel> mList) {
        this.mList = mList;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LeftModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(FlowLayout parent, int position, LeftModel model) {
        // Inflated against the constructor's flow layout without attaching it, so the layout
        // parameters come from that parent while the flow layout places the returned TextView.
        TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_add_tv, mFlowLayout, false);
        mTextView.setText(model.getTitle());
        return mTextView;
    }
}
