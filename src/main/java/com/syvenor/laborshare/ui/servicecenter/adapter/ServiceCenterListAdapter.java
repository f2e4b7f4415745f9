/*
 * Binds one service-center entry per list row: its name, its update time formatted by DateUtile,
 * and up to three of its images. The image count picks the view. With none, both image views are
 * hidden. With one, Glide loads it into the single ImageView with the DictUtils image base URL
 * prefixed. Two fill a two-column grid, and three or more fill a three-column grid with the first
 * three only.
 */
package com.syvenor.laborshare.ui.servicecenter.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.common.FullyGridLayoutManager;
import com.syvenor.laborshare.network.response.model.ServerCenterModel;
import com.syvenor.laborshare.ui.home.adapter.ServiceGridImageAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterListAdapter extends BaseAdapter<ServerCenterModel> {


    public ServiceCenterListAdapter(List<ServerCenterModel> data) {
        super(R.layout.item_service_center_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerCenterModel item) {
        helper.setText(R.id.tv_title,item.getName());
        // The pattern separates hour and minute with a dot, while the detail screen uses a colon.
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(),"yyyy.MM.dd HH.mm"));
        LinearLayout layItm = helper.getView(R.id.layItm);


        List<String> imgList = item.getImgList();
        Log.d(TAG,"imgList = "+imgList.toString());

        CustomRecyclerView rlPic = helper.getView(R.id.rlPic);
        ImageView imgSingle = helper.getView(R.id.imgSingle);

        // 单张图片直接显示，两张及以上用网格显示（最多三张）
        switch (imgList.size()){
            // Every case sets both visibilities because row views are recycled, so without this a
            // row would keep the image layout of the row it last showed.
            case 0:
                imgSingle.setVisibility(View.GONE);
                rlPic.setVisibility(View.GONE);
                break;
            case 1:
                imgSingle.setVisibility(View.VISIBLE);
                rlPic.setVisibility(View.GONE);

                String imgPath = DictUtils.getInstens().getImgUrl() + imgList.get(0);
                Glide.with(mContext).load(imgPath).into(imgSingle);
                break;
            case 2:
                // A fresh grid layout manager and adapter are set on each bind, replacing whatever
                // the recycled row held.
                rlPic.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                imgSingle.setVisibility(View.GONE);
                rlPic.setVisibility(View.VISIBLE);

                List<String> list2 = new ArrayList<>();
                list2.add(imgList.get(0));
                list2.add(imgList.get(1));

                rlPic.setAdapter(new ServiceGridImageAdapter(list2));
                break;
            // Covers three or more images; with five, only indexes 0 to 2 are shown, in three
            // columns.
            default:
                rlPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                imgSingle.setVisibility(View.GONE);
                rlPic.setVisibility(View.VISIBLE);

                List<String> list3 = new ArrayList<>();
                list3.add(imgList.get(0));
                list3.add(imgList.get(1));
                list3.add(imgList.get(2));

                rlPic.setAdapter(new ServiceGridImageAdapter(list3));
                break;
        }

    }
}
