/*
 * Shows each string as an image in item_service_image, loading it with Glide.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class ServiceGridImageAdapter extends BaseAdapter<String> {

    public ServiceGridImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_service_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is a path appended to DictUtils' image URL prefix; "x.jpg" with prefix P loads
        // "Px.jpg".
        String url = DictUtils.getInstens().getImgUrl() + item;
        Glide.with(mContext)
                .load(url)
                .into((ImageView)helper.getView(R.id.image));
    }
}
