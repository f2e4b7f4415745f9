package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.company.adapter.WorkerAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_apply)
public class AcApplyNumber extends BaseActivity {
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;


    private WorkerAdapter workerAdapter;
    private ArrayList<SharePerson> workerModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "岗位报名"+3+"/"+9;
        setToolBar(options);

        workerModels = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            workerModels.add(new SharePerson());
        }
        workerAdapter = new WorkerAdapter(workerModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecoration(this);
        rlData.setAdapter(workerAdapter);
        workerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is opened without a "deliverId" extra, so its deliverId is
                // null whichever row is tapped.
                startActivity(new Intent(AcApplyNumber.this,AcApplyDetail.class));
            }
        });
    }
}
