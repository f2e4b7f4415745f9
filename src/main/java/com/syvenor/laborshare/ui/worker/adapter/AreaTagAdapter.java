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

/**
 * Wraps each sub-area in a tag view for a TagFlowLayout; the text shown is the area name.
 */
public class AreaTagAdapter extends TagAdapter<BDLocationCitySubModel.SubCity> {
    private Context mContext;
    List<BDLocationCitySubModel.SubCity> mList = null;
    private TagFlowLayout mFlowLayout;

    public AreaTagAdapter(Context context, List<BDLocationCitySubModel.SubCity> mList, TagFlowLayout flow) {
        super(mList);
        this.mContext = context;
        this.mList = mList;
        this.mFlowLayout = flow;
    }

    /**
     * Replacing this field alone does not hand the new list to the TagAdapter base, which keeps
     * the list given to its constructor, so the refresh redraws that list.
     */
    public void setmList(List<BDLocationCitySubModel.SubCity> mList) {
        this.mList = mList;
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, BDLocationCitySubModel.SubCity model) {
        Log.d("asdasdasd123", model.getArea_name() + "name");
        // Inflating against the flow layout with attach false gives the tag its layout params
        // while leaving the adding of the view to the flow layout.
        TextView mTextView1 = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_add_tv, mFlowLayout, false);
        mTextView1.setText(model.getArea_name());
        return mTextView1;
    }
}
