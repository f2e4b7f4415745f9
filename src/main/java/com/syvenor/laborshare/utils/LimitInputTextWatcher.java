package com.syvenor.laborshare.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes unwanted characters from an EditText while the user types and keeps the cursor at the
 * end. The regex describes the characters to REMOVE (every match is replaced by ""), so callers
 * pass a negated class such as "[^a-zA-Z]".
 */
public class LimitInputTextWatcher implements TextWatcher {

    /** Default: drop everything except Chinese characters, letters and digits. */
    private static final String DEFAULT_REGEX = "[^\\u4E00-\\u9FA5a-zA-Z0-9]";

    private final EditText et;
    private final String regex;

    public LimitInputTextWatcher(EditText et) {
        this(et, DEFAULT_REGEX);
    }

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        // A null or empty regex would match nothing useful, so it falls back to the default.
        this.regex = (regex == null || regex.length() == 0) ? DEFAULT_REGEX : regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String inputStr = clearLimitStr(str);
        if (str.equals(inputStr)) {
            return;
        }
        // Detached while replacing the text so this watcher is not called again for its own edit.
        et.removeTextChangedListener(this);
        et.setText(inputStr);
        // setText resets the selection, so the cursor is put back at the end. If a character typed
        // mid-text gets removed, the cursor still ends up at the end.
        et.setSelection(et.length());
        et.addTextChangedListener(this);
    }

    private String clearLimitStr(String str) {
        // The regex is compiled on each edit, so an invalid pattern throws PatternSyntaxException
        // at the first keystroke, not in the constructor.
        return str.replaceAll(regex, "");
    }
}
