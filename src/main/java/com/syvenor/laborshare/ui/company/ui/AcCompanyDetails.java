package com.syvenor.laborshare.ui.company.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.utils.DictUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公司详情：显示调用方在 Bundle "office" 中传入的 ShareOffice
 */
@ContentView(R.layout.ac_company_details)
public class AcCompanyDetails extends BaseActivity {

    @ViewInject(R.id.imgAvatar)
    ImageView imgAvatar;
    @ViewInject(R.id.tvCompanyName)
    TextView tvCompanyName;
    @ViewInject(R.id.tvCompanyNature)
    TextView tvCompanyNature;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvContent)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("公司详情"));
        ShareOffice office = (ShareOffice) getIntent().getBundleExtra("office").getSerializable("office");
        if (office.getHeadPhoto() != null && !"".equals(office.getHeadPhoto())) {
            Glide.with(this).load(DictUtils.getInstens().getHeadUrl() + office.getHeadPhoto()).into(imgAvatar);
        }
        tvCompanyName.setText(office.getCompanyName());
        tvCompanyNature.setText(DictUtils.getInstens().getCompanyType(office.getCompanyType()));
        tvAddress.setText((office.getProvinceName() == null ? "" : office.getProvinceName())
                + (office.getCityName() == null ? "" : office.getCityName())
                + (office.getCountyName() == null ? "" : office.getCountyName()));
        tvContent.setText(office.getOfficeRemark());
    }
}
