/*
 * A drop-down panel placed in a layout: a white TagFlowLayout of single-choice tags above a
 * half-transparent mask. setTagDatas binds a list of dictionary entries, pre-selects the tag whose
 * name matches the given RadioButton's text, and keeps that button so a tap on the mask can hide
 * the panel and uncheck it. Tag taps are passed unchanged to the FlowTagClickListener when one is
 * set. Each tag is a TextView whose text colour and rounded background switch with its selected
 * state.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签的下拉框（薪资 / 类型筛选），放在布局里，用 setVisibility 显示/隐藏
 * 上面白底是标签，下面半透明遮罩，点遮罩关闭
 */
public class FlowDialog extends LinearLayout {
    private static final int COLOR_NORMAL_TEXT = 0xFF666666;
    private static final int COLOR_SELECT_TEXT = 0xFFFA5526;
    private static final int COLOR_NORMAL_BG = 0xFFF8F8F9;
    private static final int COLOR_SELECT_BG = 0xFFFFF1EC;

    private TagFlowLayout flowLayout;
    private View viewAlpha;
    /**
     * The button passed to setTagDatas; unchecked when the mask is tapped.
     */
    private RadioButton mRadioButton;
    /**
     * May stay null; tag taps are then not forwarded anywhere.
     */
    private FlowTagClickListener mFlowTagClickListener;
    private float density;

    public FlowDialog(Context context) {
        this(context, null);
    }

    public FlowDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Read before any dp() call below, since dp() multiplies by it; left at 0, every size
        // would round to 0.
        density = context.getResources().getDisplayMetrics().density;

        flowLayout = new TagFlowLayout(context);
        flowLayout.setBackgroundColor(0xFFFFFFFF);
        int padding = dp(10);
        flowLayout.setPadding(padding, padding, padding, padding);
        flowLayout.setMaxSelectCount(1);
        addView(flowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 遮罩：布局高度是 match_parent 时占满剩下的部分
        viewAlpha = new View(context);
        viewAlpha.setBackgroundColor(0x80000000);
        viewAlpha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // mRadioButton is only known after setTagDatas, so a mask tap before that just
                // hides the panel.
                if (mRadioButton != null) {
                    mRadioButton.setChecked(false);
                }
            }
        });
        addView(viewAlpha, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (mFlowTagClickListener != null) {
                    mFlowTagClickListener.onTagClick(view, position, parent);
                }
                return true;
            }
        });
    }

    /**
     * 设置标签数据；和按钮当前文字相同的标签显示为选中，没有则选中第一个（全部）
     */
    public void setTagDatas(List<MyDictModel1> list, RadioButton radioButton) {
        mRadioButton = radioButton;
        // A null list is treated as empty, which leaves the panel with no tags and nothing
        // selected.
        final List<MyDictModel1> datas = list != null ? list : new ArrayList<MyDictModel1>();
        TagAdapter<MyDictModel1> adapter = new TagAdapter<MyDictModel1>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, MyDictModel1 model) {
                return createTagView(model.getName());
            }
        };
        // Default selection is index 0 when there is data and -1 when there is none. Example:
        // button text equal to the name at index 2 gives 2; text matching no name keeps 0.
        int selected = datas.isEmpty() ? -1 : 0;
        if (radioButton != null && radioButton.getText() != null) {
            String current = radioButton.getText().toString();
            for (int i = 0; i < datas.size(); i++) {
                // If several entries share the name, the first one wins.
                if (current.equals(datas.get(i).getName())) {
                    selected = i;
                    break;
                }
            }
        }
        if (selected >= 0) {
            adapter.setSelectedList(selected);
        }
        flowLayout.setAdapter(adapter);
    }

    public void setFlowTagClickListener(FlowTagClickListener flowTagClickListener) {
        mFlowTagClickListener = flowTagClickListener;
    }

    // 单个标签：圆角背景，选中时橙色边框和文字
    private TextView createTagView(String name) {
        TextView tv = new TextView(getContext());
        tv.setText(name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(dp(70));
        tv.setPadding(dp(12), dp(6), dp(12), dp(6));
        // State lists match in order, so the selected entry must come before the empty set, which
        // matches every state.
        tv.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECT_TEXT, COLOR_NORMAL_TEXT}));

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, roundRect(COLOR_SELECT_BG, COLOR_SELECT_TEXT));
        // The unselected stroke uses the fill colour, so its border is invisible but both states
        // keep the same size.
        bg.addState(new int[]{}, roundRect(COLOR_NORMAL_BG, COLOR_NORMAL_BG));
        tv.setBackground(bg);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dp(5);
        lp.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(lp);
        return tv;
    }

    private GradientDrawable roundRect(int fillColor, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(dp(3));
        d.setColor(fillColor);
        // Stroke is at least 1px: at density 0.75, dp(0.5f) rounds 0.375 to 0 and max lifts it to
        // 1; at density 3 it is 2.
        d.setStroke(Math.max(1, dp(0.5f)), strokeColor);
        return d;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. dp(10) at density 2.75 is 27.5, giving 28.
        return Math.round(value * density);
    }

    /**
     * 标签点击回调
     */
    public interface FlowTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }
}
