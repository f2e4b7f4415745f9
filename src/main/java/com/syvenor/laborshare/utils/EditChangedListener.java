/*
 * Acts as a TextWatcher that keeps a counter view showing the current length against charMaxNum
 * and shows a toast when the text reported before a change is longer than that maximum.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

public class EditChangedListener implements TextWatcher {
    private static String TAG = EditChangedListener.class.getSimpleName();
    private final int charMaxNum = 200;
    /**
     * Holds the sequence given to beforeTextChanged so afterTextChanged can check its length. It
     * starts empty, so the check works before any edit.
     */
    private CharSequence temp = "";
    boolean DEBUG = false;
    private TextView tv;

    private Context mContext;

    public EditChangedListener(Context context, TextView view) {
        this.tv = view;
        this.mContext = context;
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
        // Shows the current length over charMaxNum, for example "35/200". The text is not
        // truncated.
        tv.setText(s.length() + "/" + charMaxNum);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (DEBUG)
            Log.i(TAG, "输入文字后的状态");
        try {
            // The comparison is strict: 201 characters shows the warning and 200 does not, and
            // further input is still accepted.
            if (temp.length() > charMaxNum) {
                Toast.makeText(mContext,"你输入的字数已经超过200了限制！",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

}
