package com.didi.safety.onesdk.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

/** Turns the small HTML snippets of the server texts into styled text. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannedString("");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
