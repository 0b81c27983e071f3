/*
 * Text helpers: emptiness and equality tests that ignore surrounding whitespace and the literal
 * "null", a long parser that signals failure with Long.MIN_VALUE, and a decorator that colors
 * brace-marked segments and ends the text with an icon.
 */
package com.zenvinia.onecar.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.zenvinia.rider.R;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextKit {

    public static boolean isEmpty(String text) {
        if (text == null) {
            return true;
        }
        String tmp = text.trim();
        // Example: null, "  " and " null " are all empty; "nul" is not.
        return tmp.length() == 0 || tmp.equals("null");
    }

    public static boolean isEmpty(CharSequence text) {
        if (text == null) {
            return true;
        }
        return isEmpty(text.toString());
    }

    public static boolean isSameText(String text1, String text2) {
        // Two empty values compare as different: isSameText(null, null) and isSameText("", "")
        // return false.
        if (isEmpty(text1) || isEmpty(text2)) return false;
        text1 = text1.trim();
        text2 = text2.trim();
        return text1.equals(text2);
    }

    public static long parseLong(String text) {
        if (TextKit.isEmpty(text))
            return Long.MIN_VALUE;
        try {
            // The text is not trimmed here, so " 12" passes isEmpty but fails parsing and returns
            // Long.MIN_VALUE, the same as invalid input.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    public static SpannableStringBuilder decorateWithAnonymityIcon(Context context, CharSequence text, int resourceId) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);
        Stack<ComponentKit.Range> ranges = new Stack<>();
        while (matcher.find()) {
            ranges.push(new ComponentKit.Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(text);

        if (ranges.size() > 0) {
            // 高亮Range字符串中去除自定义字符以及字符位置
            ComponentKit.Range range;
            while (ranges.size() > 0) {
                // Brace removal and span offsets work as in ComponentKit.highlightWithColor, only
                // with a fixed color.
                range = ranges.pop();

                // 删除前面的{
                result.delete(range.start, range.start + 1);
                // 删除后面的}
                result.delete(range.end - 2, range.end - 1);

                // 高亮字符
                ForegroundColorSpan mColorSpan = new ForegroundColorSpan(Color.parseColor("#FC9153"));
                result.setSpan(mColorSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // Two spaces are added and the image replaces only the last one (len - 1 to len), leaving
        // the first as a gap after the text.
        result.append("  ");
        int len = result.length();
        // 末尾固定追加匿名图标，resourceId 不参与
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.kf_ic_feedback_anonymity);
        // An ImageSpan sizes itself from the drawable's bounds, so they are set here to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        result.setSpan(imageSpan, len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }

}
