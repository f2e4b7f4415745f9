/*
 * Adds a button type that behaves as AppCompatButton, with both the code-only and the XML
 * inflation constructors.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
