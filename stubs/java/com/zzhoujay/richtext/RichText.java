// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with android.text.Html.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String html;

    private RichText(String html) { this.html = html; }

    public static RichText fromHtml(String html) { return new RichText(html); }

    @SuppressWarnings("deprecation")
    public RichText into(TextView textView) {
        // Unlike RichText, this never loads images.
        textView.setText(html == null ? "" : Html.fromHtml(html));
        return this;
    }
}
