/*
 * Checks under Robolectric, so that real EditText widgets can be built, that LimitInputTextWatcher
 * strips disallowed characters when text is set, and tries MobileUtils.isMobileNO on one valid and
 * three invalid numbers.
 */
package com.syvenor.laborshare.utils;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void limitInputKeepsOnlyAllowedCharactersWithCursorAtEnd() {
        EditText plain = new EditText(RuntimeEnvironment.getApplication());
        plain.addTextChangedListener(new LimitInputTextWatcher(plain));
        // Space, hyphen and exclamation mark are expected to go, which leaves six characters, so
        // the cursor should end at 6.
        plain.setText("张三 ab-12!");
        assertEquals("张三ab12", plain.getText().toString());
        assertEquals(6, plain.getSelectionEnd());

        EditText name = new EditText(RuntimeEnvironment.getApplication());
        name.addTextChangedListener(new LimitInputTextWatcher(name, "[^(\\u4E00-\\u9FA5, a-z, A-Z)]"));
        // With the custom pattern the digits are expected to be stripped as well, leaving only the
        // two name characters.
        name.setText("李四99");
        assertEquals("李四", name.getText().toString());
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(MobileUtils.isMobileNO("13800138000"));
        // The second digit 2 falls outside three to nine, and the next case has only ten digits.
        assertFalse(MobileUtils.isMobileNO("12800138000"));
        assertFalse(MobileUtils.isMobileNO("1380013800"));
        assertFalse(MobileUtils.isMobileNO(""));
    }
}
