/*
 * Acts as a TextWatcher that swaps a group of views depending on whether the edited text is empty,
 * and shows a toast when the text reported before a change is longer than charMaxNum. Empty text
 * shows imageView and zanNum and hides tvPublish; any non-empty text does the reverse.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CircleEditChangedListener implements TextWatcher {
    private static String TAG = CircleEditChangedListener.class.getSimpleName();
    private final int charMaxNum = 200;
    /**
     * Set in beforeTextChanged and read in afterTextChanged for the same edit. The empty starting
     * value lets the length check run before the first edit without a null.
     */
    private CharSequence temp = "";
    boolean DEBUG = false;
    private TextView zanNum;

    private ImageView imageView;

    private TextView tvPublish;

    private Context mContext;

    public CircleEditChangedListener(Context context, TextView view, ImageView imageView,TextView zanNum) {
        this.tvPublish = view;
        this.imageView = imageView;
        this.mContext = context;
        this.zanNum = zanNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (DEBUG)
            Log.i(TAG, "输入文本之前的状态");
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (DEBUG)
            Log.i(TAG, "输入文字中的状态，count是一次性输入字符数");
        // This is re-evaluated on every change, so deleting the last character restores imageView
        // and zanNum at once.
        if (s.length() > 0) {
            imageView.setVisibility(View.GONE);
            zanNum.setVisibility(View.GONE);
            tvPublish.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            zanNum.setVisibility(View.VISIBLE);
            tvPublish.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (DEBUG)
            Log.i(TAG, "输入文字后的状态");
        try {
            // The comparison is strictly greater: 201 characters shows the toast and 200 does not.
            // The toast repeats on each edit while the text stays over the limit, and the text is
            // never cut.
            if (temp.length() > charMaxNum) {
                Toast.makeText(mContext,"你输入的字数已经超过200了限制！",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

}
