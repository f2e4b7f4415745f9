/*
 * Shows an extra-info screen whose save button returns RESULT_OK with no data and closes. Tapping
 * the attributes row builds and opens a one-column option picker of two fixed entries. Tapping the
 * label row starts AcLabel.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 附加信息修改
 */
@ContentView(R.layout.ac_edit_extra_info)
public class AcAddExtraInfo extends BaseActivity {

    /**
     * Rebuilt from scratch on every showPickView call, so picker settings do not carry over
     * between openings.
     */
    private OptionsPickerView pvOptions;
    @ViewInject(R.id.layLabel)
    LinearLayout layLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "附加信息";
        options.titleRightString = "保存";
        setToolBar(options);
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent is attached, so the caller receives only the result code.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * 弹出选择器
     */
    private void showPickView() {
        //条件选择器
        pvOptions = new OptionsPickerBuilder(AcAddExtraInfo.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        })
                .setTitleText("城市选择")//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(Color.TRANSPARENT) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        ArrayList<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        // Only a first-level list is supplied, so the picker shows a single column.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * xUtils routes clicks on both rows to this method.
     */
    @Event(value = {R.id.layAttributes, R.id.layLabel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.layAttributes:
                showPickView();
                break;
            case R.id.layLabel:
                // Started with startActivity, so nothing comes back from AcLabel to this screen.
                startActivity(new Intent(AcAddExtraInfo.this, AcLabel.class));
                break;
        }
    }

}
