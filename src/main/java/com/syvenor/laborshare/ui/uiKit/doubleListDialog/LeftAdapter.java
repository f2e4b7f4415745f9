/*
 * Binds each LeftModel into an item_dialog_left row, showing its title and count and tinting the
 * row background by its selected flag.
 */
package com.syvenor.laborshare.ui.uiKit.doubleListDialog;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;

import java.util.List;

public class LeftAdapter extends BaseAdapter<LeftModel> {


  public LeftAdapter(@Nullable List<LeftModel> data) {
    super(R.layout.item_dialog_left, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, LeftModel item) {
    // Selected rows get the cf8f8f9 color and all others white. Both branches set a color, so a
    // recycled row never keeps the previous row's tint.
    if(item.isSelected()){
      helper.setBackgroundColor(R.id.layRoot, mContext.getResources().getColor(R.color.cf8f8f9));
    }else{
      helper.setBackgroundColor(R.id.layRoot, mContext.getResources().getColor(R.color.white));
    }
    helper.setText(R.id.tvTitle, item.getTitle());
    helper.setText(R.id.tvNum, item.getCount());
  }

}
