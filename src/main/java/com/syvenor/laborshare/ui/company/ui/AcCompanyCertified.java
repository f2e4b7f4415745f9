/*
 * Lets a company pick personal or enterprise certification, then opens AcUploadIdCard with the
 * chosen type and the caller's state and photo extras. It finishes itself, so going back from the
 * upload screen skips this chooser.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 企业认证：选择个人（身份证，officeType 1）或企业（营业执照或承包合同，officeType 2）后上传证件（AcUploadIdCard）；
 * extras "officeState"、"officeType"、"officePhoto" 原样转给上传页，已上传的照片只在同一类型下显示
 */
@ContentView(R.layout.ac_company_certified)
public class AcCompanyCertified extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "企业认证";
        setToolBar(options);
    }

    @Event({R.id.layPersonal, R.id.layEnterprise})
    private void onClick(View view) {
        // Any view other than layPersonal means "2"; only these two ids are registered.
        String officeType = view.getId() == R.id.layPersonal ? "1" : "2";
        Intent intent = new Intent(this, AcUploadIdCard.class);
        intent.putExtra("officeType", officeType);
        intent.putExtra("officeState", getIntent().getStringExtra("officeState"));
        // E.g. the caller passed type "2" with a photo and the user taps personal ("1"): the photo
        // goes on as "", so the upload starts empty.
        intent.putExtra("officePhoto", officeType.equals(getIntent().getStringExtra("officeType")) ? getIntent().getStringExtra("officePhoto") : "");
        startActivity(intent);
        finish();
    }
}
