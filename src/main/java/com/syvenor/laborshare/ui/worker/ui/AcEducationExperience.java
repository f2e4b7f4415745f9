/*
 * Activity whose save text only returns RESULT_OK and closes, carrying no data back. Tapping
 * laySex opens a newly built single-column picker with two fixed entries. Both its selection
 * callback and its change listener are empty, so a pick updates no view or field.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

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

@ContentView(R.layout.ac_edit_work_experience)
public class AcEducationExperience extends BaseActivity {


  /**
   * Replaced by a new instance on every showPickView call.
   */
  private OptionsPickerView pvOptions;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToolBarOptions options = new ToolBarOptions();
    options.titleString = "基本信息";
    options.titleRightString = "保存";
    setToolBar(options);
    getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No intent is attached, so the caller learns only that save was tapped.
        setResult(RESULT_OK);
        finish();
      }
    });
  }
  private void showPickView() {// 弹出选择器
    // Selecting an option runs this empty callback, so nothing is stored.
    pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        //返回的分别是三个级别的选中位置
      }
    }).setTitleText("城市选择")
        .setContentTextSize(20)
        .setDividerColor(Color.LTGRAY)
        .setSelectOptions(0, 1)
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
          // Scrolling the wheel triggers this listener, which does nothing.
          @Override
          public void onOptionsSelectChanged(int options1, int options2, int options3) {
          }
        })
        .build();
    // A single list passed to setPicker produces one wheel with 男 and 女.
    ArrayList<String> optionsItems = new ArrayList<>();
    optionsItems.add("男");
    optionsItems.add("女");
    pvOptions.setPicker(optionsItems);
    pvOptions.show();
  }
  /**
   * Only laySex is bound, so the switch has a single case.
   */
  @Event(R.id.laySex)
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.laySex:
        showPickView();
        break;
    }
  }
}
