/*
 * Shows each string as an image in item_circle_image. The string is treated as a path appended to
 * DictUtils' image URL prefix, and the result is loaded with Glide and logged before loading.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class GridImageAdapter extends BaseAdapter<String> {

    public GridImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_circle_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String url = DictUtils.getInstens().getImgUrl() + item;
        Log.d(TAG, "*********url = " + url);
        Glide.with(mContext)
                .load(url)
                .into((ImageView)helper.getView(R.id.image));
    }
}
