/*
 * String helpers for blank checks and for turning brace-marked text into colored HTML or into a
 * spannable with a resized suffix. The brace markers are replaced by font tags and newlines by
 * <br> before Html.fromHtml parses the text.
 */
package com.zenvinia.driver.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isBlank(String text) {
        // The literal string "null" also counts as blank, but only as an exact match.
        return text == null || text.trim().length() <= 0 || "null".equals(text);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isEqual(String first, String second) {
        // Both null returns true through ==; a null first and non-null second give
        // second.equals(null), which is false.
        return first == second || (first == null ? second.equals(first) : first.equals(second));
    }

    /**
     * Each brace is replaced on its own, so unbalanced braces give unbalanced tags. With color
     * "#FF0000", "Pay {5} now" becomes "Pay <font color='#FF0000'>5</font> now". Blank input,
     * including null, comes back unchanged.
     */
    public static String formatColorTags(String text, String color) {
        if (!isBlank(text)) {
            StringBuilder sb = new StringBuilder("<font color='");
            sb.append(color);
            sb.append("'>");
            text = text.replace("{", sb.toString()).replace("}", "</font>").replace("\n", "<br>");
        }
        return text;
    }

    public static String formatStrongColorTags(String text, String color) {
        if (!isBlank(text)) {
            StringBuilder sb = new StringBuilder("<strong><font color='");
            sb.append(color);
            sb.append("'>");
            // Same as formatColorTags but each marked span is also wrapped in strong.
            text = text.replace("{", sb.toString()).replace("}", "</font></strong>").replace("\n", "<br>");
        }
        return text;
    }

    private static CharSequence buildHtml(String text, String color, boolean reserved) {
        if (isBlank(text)) {
            // Blank text is returned raw, without HTML parsing.
            return text;
        }
        return Html.fromHtml(formatColorTags(text, color));
    }

    private static CharSequence buildDefaultHtml(String text, String color) {
        return buildHtml(text, color, false);
    }

    public static CharSequence toHighlightedText(String text) {
        // Uses a fixed color; text inside braces gets that color.
        return buildDefaultHtml(text, "#7F00FF");
    }

    /**
     * Scales the last occurrence of suffix by ratio. Never returns null; blank text gives an
     * empty spannable.
     */
    public static SpannableString buildSpannable(String text, String suffix, float ratio) {
        SpannableString spannable = applyRelativeSizeSpan(text, suffix, ratio);
        if (spannable != null) {
            return spannable;
        }
        if (isBlank(text)) {
            text = "";
        }
        return new SpannableString(text);
    }

    private static SpannableString applyRelativeSizeSpan(String text, String suffix, float ratio) {
        // Null text or suffix fails isBlank first, so contains never sees null.
        if (isBlank(text) || isBlank(suffix) || !text.contains(suffix)) {
            return null;
        }
        int lastIndexOf = text.lastIndexOf(suffix);
        if (lastIndexOf == -1) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        // For "12.5km" with suffix "km", the span covers indices 4 to 6, the last two characters.
        spannableString.setSpan(new RelativeSizeSpan(ratio), lastIndexOf, suffix.length() + lastIndexOf, 17);
        return spannableString;
    }
}
