/*
 * Creates item_circle_release_image rows for a list of strings. convert binds nothing from the
 * item and only writes a fixed debug log line, so each row shows its layout as defined.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;

import java.util.List;

public class ReleaseGridImageAdapter extends BaseAdapter<String> {

    public ReleaseGridImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_circle_release_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Log.d("asdasdasd","111111");
    }
}
