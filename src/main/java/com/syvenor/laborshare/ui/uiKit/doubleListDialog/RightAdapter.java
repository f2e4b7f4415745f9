/*
 * Binds each right-column entry into an item_dialog_right row by writing its name into the title
 * view. It keeps no selection state, so tapped and untapped rows look the same.
 */
package com.syvenor.laborshare.ui.uiKit.doubleListDialog;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;

import java.util.List;

public class RightAdapter extends BaseAdapter<MyDictModel2.MyDictModel2Type> {


  public RightAdapter(@Nullable List<MyDictModel2.MyDictModel2Type> data) {
    super(R.layout.item_dialog_right, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, MyDictModel2.MyDictModel2Type item) {
    helper.setText(R.id.tvTitle, item.getName());
  }

}
