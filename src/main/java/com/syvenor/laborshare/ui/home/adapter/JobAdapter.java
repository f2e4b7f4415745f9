/*
 * Binds ShareJob rows into item_home_job after BaseMessageAdapter's own convert has run. The
 * office avatar, trade name, work name, location, experience, update date, manager and salary are
 * filled in, and optional fields are hidden when missing. All binding sits in a try with an empty
 * catch. Any exception ends binding at that point and leaves the remaining views showing what they
 * held before.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JobAdapter extends BaseMessageAdapter<ShareJob> {

    public JobAdapter(@Nullable List<ShareJob> data) {
        super(R.layout.item_home_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareJob item) {
        super.convert(helper, item);
        try{
            // getOffice is dereferenced here without a check, so a null office throws into the
            // catch before any text is set.
            String avatarUrl = DictUtils.getInstens().getHeadUrl() + item.getOffice().getHeadPhoto();
            Glide.with(mContext)
                    .load(avatarUrl)
                    .into((CircleImageView)helper.getView(R.id.imgAvatar));
            // The trade name is shown only when the work part exists and its trade name is
            // non-null and non-empty. Otherwise the view is hidden.
            if(!"".equals(item.getShareJobWork())&& null != item.getShareJobWork() && !"".equals(item.getShareJobWork().getTradeName()) && null != item.getShareJobWork().getTradeName()) {
                helper.setText(R.id.tvTradeName, item.getShareJobWork().getTradeName());
                helper.setVisible(R.id.tvTradeName, true);
            }else {
                helper.setVisible(R.id.tvTradeName, false);
            }
            helper.setText(R.id.tvName, item.getName());
            if(item.getShareJobWork() != null && item.getShareJobWork().getName() != null && !"".equals(item.getShareJobWork().getName())){
                helper.setText(R.id.tvJob, item.getShareJobWork().getName());
                helper.setVisible(R.id.tvJob, true);
            }else {
                helper.setVisible(R.id.tvJob, false);
            }

            // Parts are joined with a dot separator. Province A, city B and county C give "A·B·C".
            // A null province gives "·B·C". All three null leave the string empty, and the view is
            // hidden.
            String location = "";
            if(item.getServerProvinceName() != null){
                location += item.getServerProvinceName();
            }
            if(item.getServerCityName() != null){
                location = location+ "·" + item.getServerCityName();
            }
            if(item.getServerCountyName() != null){
                location += ("·" + item.getServerCountyName());
            }
            if(!"".equals(location)){
                helper.setText(R.id.tvLocation, location);
                helper.setVisible(R.id.tvLocation, true);
            }else {
                helper.setVisible(R.id.tvLocation, false);
            }
            // The work-life code is turned into its label through DictUtils only when it is
            // non-null and non-empty.
            if(item.getWorkLife() != null && !"".equals(item.getWorkLife())){
                helper.setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getWorkLife()));
                helper.setVisible(R.id.tvExperience, true);
            }else {
                helper.setVisible(R.id.tvExperience, false);
            }
            // The update date is formatted by DateUtile with the pattern yyyy.MM.dd.
            helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(),"yyyy.MM.dd"));
            helper.setText(R.id.tvManager, item.getOffice().getName());
            // A null or empty salary code shows empty text. Any other code is shown as its
            // DictUtils list label.
            helper.setText(R.id.tvPrice, (null == item.getWorkSalary() || "".equals(item.getWorkSalary())) ? "" :
                    DictUtils.getInstens().getWorkSalaryListItemData(item.getWorkSalary()));
        }catch (Exception e){
        }
    }
}
