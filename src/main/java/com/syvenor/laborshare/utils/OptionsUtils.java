/*
 * Shows a one- or two-level wheel picker from the pickerview library, preselects the rows that
 * match given strings, and hands the chosen indexes to an OptionsSelectListener. Both methods
 * configure the builder the same way and differ only in how many lists they load and preselect.
 * The select callback logs and forwards the three indexes unchanged, while the change callback
 * only logs. Callers map the indexes back onto the lists they passed in.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvenor.laborshare.R;

import java.util.List;

/**
 * T is the item type of the lists; preselection calls indexOf with a String, which per the List
 * contract tests value.equals(item), so only String items can match.
 */
public class OptionsUtils<T> {

    private static final String TAG = OptionsUtils.class.getSimpleName();

    /**
     * A null or empty value leaves row 0 selected; a value not in the list makes indexOf return
     * -1, and that -1 is passed to setSelectOptions as it is.
     */
    public void showPickView(Context mContext, List<T> options1Items, String value, final OptionsSelectListener optionsSelectListener) {
        int setIndex = 0;
        if (value != null && !"".equals(value)) {
            setIndex = options1Items.indexOf(value);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Log.d(TAG, "[onOptionsSelect]" +
                        "options1 = " + options1 +
                        "\n options2 = " + option2 +
                        "\n options3 = " + options3);

                optionsSelectListener.onSelect(options1, option2, options3);
            }
        }).setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(setIndex)//默认选中项
                .setBgColor( Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.GRAY)
                .setSubmitColor(mContext.getResources().getColor(R.color.cfa5526))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每item全部都有label。
                .setBackgroundId((0x80000000))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        // Fires as the wheels move and only logs, so the caller hears nothing
                        // until onOptionsSelect.
                        Log.d(TAG, "[onOptionsSelectChanged]" +
                                "options1 = " + options1 +
                                "\n options2 = " + option2 +
                                "\n options3 = " + options3);
                    }
                })
                .build();

        Log.d(TAG, "options1Items = " + options1Items.toString());
        // Data goes into the built view rather than the builder, and is loaded before show().
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }


    /**
     * options2Items holds, per first-level row, that row's second-level items, so
     * options2Items.get(i) lists the choices under options1Items.get(i); e.g. value "B" at index 1
     * and value2 "y" at index 2 of options2Items.get(1) preselect (1, 2).
     */
    public void showPickView2(Context mContext, List<T> options1Items, List<T> options2Items,
                              String value, String value2, final OptionsSelectListener optionsSelectListener) {
        int setIndex = 0;
        int setIndex2 = 0;
        if (value != null && !"".equals(value)) {
            setIndex = options1Items.indexOf(value);
        }

        // A null or empty value leaves setIndex at 0, so value2 is then searched in the first
        // sublist.
        if (value2 != null && !"".equals(value2) && setIndex >= 0) {
            // Looked up only when value was found; the cast assumes each element of options2Items
            // is a List.
            setIndex2 = ((List) options2Items.get(setIndex)).indexOf(value2);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Log.d(TAG, "[onOptionsSelect]" +
                        "options1 = " + options1 +
                        "\n options2 = " + option2 +
                        "\n options3 = " + options3);

                optionsSelectListener.onSelect(options1, option2, options3);
            }
        }).setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(setIndex, setIndex2)//默认选中项
                .setBgColor( Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.GRAY)
                .setSubmitColor(mContext.getResources().getColor(R.color.cfa5526))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每item全部都有label。
                .setBackgroundId((0x80000000))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        Log.d(TAG, "[onOptionsSelectChanged]" +
                                "options1 = " + options1 +
                                "\n options2 = " + option2 +
                                "\n options3 = " + options3);
                    }
                })
                .build();

        Log.d(TAG, "options1Items = " + options1Items.toString());
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }



    /**
     * Implementations receive raw wheel indexes and must look the items up in the lists they gave
     * the picker.
     */
    public static interface OptionsSelectListener{
        void onSelect(int options1, int option2, int options3);
    }

}
