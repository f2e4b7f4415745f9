/*
 * Fills a read-only company profile entirely from the intent, with no network request. Header
 * photo, name, type, address, contact and remark are set from the passed ShareOffice, with codes
 * turned into labels through DictUtils. The welfare tags are then collected into plain strings and
 * shown in a TagFlowLayout.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.utils.DictUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公司详情（工人端）：展示调用方放在 Bundle "office" 里的 ShareOffice
 */
@ContentView(R.layout.ac_company_details)
public class AcCompanyDetails extends BaseActivity {

    @ViewInject(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @ViewInject(R.id.tvCompanyName)
    TextView tvCompanyName;
    @ViewInject(R.id.tvCompanyType)
    TextView tvCompanyType;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvContactUser)
    TextView tvContactUser;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.tvOfficeRemark)
    TextView tvOfficeRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("公司详情"));
        // Both the Bundle extra and the entry inside it are keyed "office"; the caller must write
        // both.
        ShareOffice office = (ShareOffice) getIntent().getBundleExtra("office").getSerializable("office");

        // With no photo, the layout's default avatar stays.
        if (!TextUtils.isEmpty(office.getHeadPhoto())) {
            Glide.with(this).load(DictUtils.getInstens().getHeadUrl() + office.getHeadPhoto()).into(imgAvatar);
        }
        tvCompanyName.setText(office.getCompanyName());
        tvCompanyType.setText(DictUtils.getInstens().getCompanyType(office.getCompanyType()));
        // Region parts run together with no separator and empty ones are skipped, e.g. "P", "C",
        // "" gives "PC".
        tvAddress.setText(join("", office.getProvinceName(), office.getCityName(), office.getCountyName()));
        // Contact name and position label are joined by "·", e.g. "Li" and "Manager" give
        // "Li·Manager"; an empty label leaves just "Li".
        tvContactUser.setText(join("·", office.getContactUser(), DictUtils.getInstens().getOfficePosition(office.getContactPosition())));
        tvOfficeRemark.setText(office.getOfficeRemark());

        // 福利标签：有字典的显示字典名称，否则显示自定义名称
        List<String> tags = new ArrayList<>();
        if (office.getTagList() != null) {
            for (ShareTag tag : office.getTagList()) {
                String name = tag.getDict() != null ? tag.getDict().getLabel() : tag.getName();
                // Empty names are dropped so no blank chip is drawn.
                if (!TextUtils.isEmpty(name)) {
                    tags.add(name);
                }
            }
        }
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against flowLayout for layout params but not attached; TagFlowLayout
                // adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(AcCompanyDetails.this).inflate(R.layout.item_flow_tv_normal, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Puts the separator only between non-empty parts; if every part is empty, the result is "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? separator : "").append(part);
            }
        }
        return text.toString();
    }
}
