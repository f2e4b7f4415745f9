/*
 * Renders work-type categories for the home grid, showing each name plus a background and icon
 * picked from its one-based position in the list. The position is not taken from the holder. It is
 * found by scanning the list kept at construction for an entry whose id equals the item's id.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.ShareWorkType;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter<ShareWorkType> {
    /**
     * Holds the list given to the constructor and is used only to find an item's position by id.
     */
    List<ShareWorkType> mList;

    public HomeCategoryAdapter(@Nullable List<ShareWorkType> data) {
        super(R.layout.item_home_category, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareWorkType item) {
        helper.setText(R.id.tvName,item.getName());
        Log.d(TAG,"数据 - mList = "+ mList.toString());
        // The whole list is scanned without stopping at a match, so when ids repeat, the last
        // matching entry's position decides the style.
        for(int i=0 ;i<mList.size();i++){
            if(mList.get(i).getId().equals(item.getId())){
                // Checks run from 4 down to 2, and the order matters. For positions 1 to 8 the
                // results are workers, building, decoration, housekeeping, workers, decoration,
                // workers, housekeeping. Testing 2 first would put position 4 under building.
                if((i+1)%4 == 0){
                    Log.d(TAG,"第四个 - i%4 = "+i%4);
                    helper.setBackgroundRes(R.id.imgBg, R.drawable.ic_hot_work_bg_24dp_housekeeping);
                    helper.setImageResource(R.id.imgPic, R.mipmap.ic_housekeeping);
                }else if((i+1)%3 == 0){
                    Log.d(TAG,"第三个 - i%3 = "+i%3);
                    helper.setBackgroundRes(R.id.imgBg, R.drawable.ic_hot_work_bg_24dp_decoration);
                    helper.setImageResource(R.id.imgPic, R.mipmap.ic_decoration);
                }else if((i+1)%2 == 0){
                    Log.d(TAG,"第二个 - i%2 = "+i%2);
                    helper.setBackgroundRes(R.id.imgBg, R.drawable.ic_hot_work_bg_24dp_building);
                    helper.setImageResource(R.id.imgPic, R.mipmap.ic_building);
                }else {
                    Log.d(TAG,"第一个 - i%1 = "+i%1);
                    helper.setBackgroundRes(R.id.imgBg, R.drawable.ic_hot_work_bg_24dp_workers);
                    helper.setImageResource(R.id.imgPic, R.mipmap.ic_workers);
                }
            }
        }
    }
}
