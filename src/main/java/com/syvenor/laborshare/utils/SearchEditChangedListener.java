/*
 * Watches a text field, showing the given ImageView while the text is non-empty and hiding it when
 * empty, and toasting a warning when the text exceeds 200 characters. beforeTextChanged stores the
 * sequence in temp and afterTextChanged measures it, which relies on TextWatcher calling them in
 * that order.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class SearchEditChangedListener implements TextWatcher {
    private static String TAG = SearchEditChangedListener.class.getSimpleName();
    private final int charMaxNum = 200;  //这是我给文本设置的最大个数
    private CharSequence temp = "";//用来暂时存放文字
    /**
     * Package-private switch; when true each callback logs its stage.
     */
    boolean DEBUG = false;
    private ImageView imageView;
    private Context mContext;

    public SearchEditChangedListener(Context context, ImageView imageView) {
        this.imageView = imageView;
        this.mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (DEBUG) {
            Log.i(TAG, "输入文本之前的状态");
        }
        //用来临时存放我们当前的文字
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (DEBUG) {
            Log.i(TAG, "输入文字中的状态，count是一次性输入字符数");
        }

        // GONE rather than INVISIBLE, so the hidden image takes no layout space.
        if (s.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (DEBUG) {
            Log.i(TAG, "输入文字后的状态");
        }

        try {
            // The toast only warns: nothing is trimmed, so the text can stay above 200 characters.
            if (temp.length() > charMaxNum) //如果输入的字符大于我们给的设定最大值
            {
                Toast.makeText(mContext, "你输入的字数已经超过200了限制！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }

    }
}
