/*
 * Turns text whose highlighted parts are wrapped in curly braces into styled text.
 * highlightWithTextSize strips each brace pair and styles the enclosed text through applySpans,
 * then styles one extra caller-given range. A zero color, a size of zero or less, a null typeface
 * or a false bold flag each leave that style off.
 */
package com.didi.unifylogin.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtil {

    /**
     * Empty or null content yields an empty String rather than a builder. The offsets of
     * curentHighlightRange refer to the text after the braces are removed, because that range is
     * applied last.
     */
    public static   CharSequence highlightWithTextSize(String content, int fontSize,
                                                     @ColorInt int color, @Nullable Typeface typeface, boolean isBold,
                                                     @Nullable HighlightRange curentHighlightRange) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Matches a '{' up to the nearest '}'. In "{a{b}" only the outer '{' and the '}' are
        // removed, and the inner '{' stays as text.
        Pattern p = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = p.matcher(content);
        // Ranges are popped last-first, so deleting braces near the end never shifts the offsets
        // of ranges still waiting earlier in the text.
        Stack<HighlightRange> formattedHighlightRange = new Stack<>();
        while (matcher.find()) {
            HighlightRange range = new HighlightRange(matcher.start(), matcher.end());
            formattedHighlightRange.push(range);
        }

        SpannableStringBuilder ss = new SpannableStringBuilder(content);

        while (formattedHighlightRange.size() > 0) {
            HighlightRange range = formattedHighlightRange.pop();
            // Removing '{' moves the '}' from end-1 to end-2. Example: "a{bc}d" matches 1..5; the
            // two deletes give "abcd", and the span covers 1..3, which is "bc".
            ss.delete(range.start,range.start + 1);
            ss.delete(range.end - 2, range.end - 1);

            applySpans(ss, color,fontSize, isBold, typeface, range.start, range.end - 2);
        }

        if (curentHighlightRange != null) {
            applySpans(ss, curentHighlightRange.color, curentHighlightRange.fontSize, curentHighlightRange.isBold, curentHighlightRange.typeface, curentHighlightRange.start, curentHighlightRange.end);
        }

        return ss;
    }

    public static void applySpans(SpannableStringBuilder ssb, @ColorInt int textColor, int fontSize , boolean isBold, @Nullable Typeface typeface, int start, int end) {
        // Zero is treated as no color, so a fully transparent color cannot be applied here. Each
        // span is inclusive at both ends, so text inserted at an edge takes on the style.
        if (textColor != 0) {
            ssb.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (typeface != null) {
            ssb.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // The size is read as dp because the span's second argument is true.
        if (fontSize > 0)  ssb.setSpan(new AbsoluteSizeSpan(fontSize,true), start, end , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (isBold)  ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public static class HighlightRange {
        public final int start; //inclusive
        public final int end; //exclusive
        public final int fontSize;
        public final boolean isBold;
        public final Typeface typeface;
        public final int color;

        public HighlightRange(int start, int end) {
            // The defaults (size 0, not bold, no typeface, color 0) make applySpans add no span
            // for this range.
            this(start, end, 0);
        }

        public HighlightRange(int start, int end, int fontSize) {
            this(start, end, fontSize, false, null, 0);
        }

        public HighlightRange(int start, int end, int fontSize, boolean isBold, @Nullable Typeface typeface, int color) {
            this.start = start;
            this.end = end;
            this.fontSize = fontSize;
            this.isBold = isBold;
            this.typeface = typeface;
            this.color = color;
        }
    }
}
