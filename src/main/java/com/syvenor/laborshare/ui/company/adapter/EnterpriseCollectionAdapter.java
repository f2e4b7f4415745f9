/*
 * Binds a list of OfficeCollectionModel to item_collection rows, showing the collected person's
 * avatar, name, education and salary, collection date, work type and remark. It also registers the
 * delete area and the main row area as child click targets, to be handled by the list's owner.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.OfficeCollectionModel;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

/**
 * 说明: 企业收藏Adapter
 */

public class EnterpriseCollectionAdapter extends BaseAdapter<OfficeCollectionModel> {

    /**
     * Hands the item_collection layout and the list, which may be null, to BaseAdapter.
     */
    public EnterpriseCollectionAdapter(@Nullable List<OfficeCollectionModel> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeCollectionModel item) {
        //头像
        String imgUrl = DictUtils.getInstens().getHeadUrl() + item.getPerson().getHeadPhoto();
        // Builds the avatar URL by appending the photo path to DictUtils' head-image base URL,
        // then loads it with Glide.
        Glide.with(mContext).load(imgUrl).into((ImageView) helper.getView(R.id.imgAvatar));
        helper.setText(R.id.tvName, item.getPerson().getName());
        //工资
        String workSalary = DictUtils.getInstens().getWorkSalaryListItemData(item.getPerson().getWorkSalary());
        // Shows the education label and the salary label joined by a single space.
        helper.setText(R.id.tvEducation, DictUtils.getInstens().getEducationMap(item.getPerson().getEducation()) + " " + workSalary);
        //更新时间
        helper.setText(R.id.updateDate, item.getCreateDate());

        // Sets the work type only when the person has one.
        if (null!=item.getPerson().getWorkType()){
            helper.setText(R.id.tvWorkType, item.getPerson().getWorkType().getName());
        }

        //个人描述
        helper.setText(R.id.tvPersonRemark, item.getPerson().getPersonRemark());
        //删除与条目点击
        helper.addOnClickListener(R.id.layDel);
        // Together with layDel above, routes clicks on both areas to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.incItemMain);

    }
}
