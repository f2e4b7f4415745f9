// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with one to three linked single-choice lists.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final int[] sel = new int[3];
    private final ListView[] cols = new ListView[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int levels = 1;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        System.arraycopy(builder.selectOptions, 0, sel, 0, 3);
    }

    public void setPicker(List<T> options1Items) { setPicker(options1Items, null, null); }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) { setPicker(options1Items, options2Items, null); }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options2Items == null ? null : options3Items;
        levels = items3 != null ? 3 : items2 != null ? 2 : 1;
        dialog = null;
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        fill(0);
        dialog.show();
        if (builder.submitColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        if (builder.cancelColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public void dismiss() { if (dialog != null) dialog.dismiss(); }

    public boolean isShowing() { return dialog != null && dialog.isShowing(); }

    private AlertDialog createDialog() {
        final Context ctx = builder.context;
        LinearLayout row = new LinearLayout(ctx);
        if (builder.bgColor != null) row.setBackgroundColor(builder.bgColor);
        int height = (int) (220 * ctx.getResources().getDisplayMetrics().density);
        for (int i = 0; i < levels; i++) {
            final int level = i;
            ListView lv = new ListView(ctx);
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (builder.dividerColor != null) { lv.setDivider(new ColorDrawable(builder.dividerColor)); lv.setDividerHeight(1); }
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> p, View v, int pos, long id) { select(level, pos); }
            });
            cols[i] = lv;
            row.addView(lv, new LinearLayout.LayoutParams(0, height, 1));
        }
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        if (builder.selectListener != null)
                            builder.selectListener.onOptionsSelect(sel[0], sel[1], sel[2], dialog.getButton(which));
                    }
                });
        if (builder.title != null && builder.title.length() > 0) {
            TextView title = new TextView(ctx);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setGravity(android.view.Gravity.CENTER);
            int pad = height / 15;
            title.setPadding(pad, pad, pad, pad);
            if (builder.titleColor != null) title.setTextColor(builder.titleColor);
            if (builder.titleBgColor != null) title.setBackgroundColor(builder.titleBgColor);
            b.setCustomTitle(title);
        }
        AlertDialog d = b.create();
        // Only the alpha byte of the colour is used, as the dim amount, and its red, green and
        // blue are dropped, while the library paints the whole colour on the mask behind the
        // picker; for example, 0x66000000 gives 102 / 255 = 0.4.
        if (d.getWindow() != null) d.getWindow().setDimAmount((builder.backgroundId >>> 24) / 255f);
        return d;
    }

    private void select(int level, int pos) {
        sel[level] = pos;
        for (int i = level + 1; i < 3; i++) if (builder.restoreItem) sel[i] = 0;
        fill(level + 1);
        if (builder.changeListener != null) builder.changeListener.onOptionsSelectChanged(sel[0], sel[1], sel[2]);
    }

    /** Refills the columns from {@code from} on, keeping each selection inside its list. */
    private void fill(int from) {
        for (int i = from; i < levels; i++) {
            List<?> data = column(i);
            sel[i] = data.isEmpty() ? 0 : Math.max(0, Math.min(sel[i], data.size() - 1));
            List<String> labels = new ArrayList<>();
            for (Object item : data) labels.add(label(item));
            cols[i].setAdapter(adapter(labels));
            if (!data.isEmpty()) { cols[i].setItemChecked(sel[i], true); cols[i].setSelection(sel[i]); }
        }
        for (int i = levels; i < 3; i++) sel[i] = 0;
    }

    private List<?> column(int level) {
        if (level == 0) return items1;
        List<?> parent = level == 1 ? items2 : (sel[0] < items3.size() ? items3.get(sel[0]) : null);
        int idx = sel[level - 1];
        return parent != null && idx < parent.size() && parent.get(idx) != null ? (List<?>) parent.get(idx) : Collections.emptyList();
    }

    private ArrayAdapter<String> adapter(List<String> labels) {
        return new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_single_choice, labels) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                t.setTextSize(builder.contentTextSize);
                // Every row gets this colour here, while the library gives it only to the item in
                // the centre of the wheel and draws the other items in a separate outer colour.
                if (builder.textColorCenter != null) t.setTextColor(builder.textColorCenter);
                return t;
            }
        };
    }

    /** An item's label: its getPickerViewText() if it has one, else toString(). */
    private static String label(Object item) {
        if (item == null) return "";
        try {
            // Any public getPickerViewText() method on the item's class is called through
            // reflection, while the library calls it only for items that implement its
            // IPickerViewData interface.
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
