/*
 * Turns text containing {marked} segments into styled text: the braces are removed and the
 * enclosed text is coloured, using either a fixed colour or a caller-given hex colour.
 */
package com.zenvinia.sdk.business.lawpop.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtil {

    public static CharSequence highlight(String ori) {
        if (ori == null) {
            return "";
        }
        // Each match is a "{", any run of non-"}" characters, and a "}"; text without braces comes
        // back unchanged.
        Pattern pattern = Pattern.compile("\\{[^\\}]*\\}");
        Matcher matcher = pattern.matcher(ori);
        Stack<Range> markers = new Stack<>();
        while (matcher.find()) {
            markers.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder result = new SpannableStringBuilder(ori);
        int color = Color.parseColor("#FF0F9C");
        // Matches are popped last-first, so deleting braces later in the string never shifts the
        // indices of earlier matches still to be handled.
        while (markers.size() > 0) {
            Range range = markers.pop();
            // For "a{bc}d", the match is 1..5: removing index 1 gives "abc}d", removing index 3
            // gives "abcd", and the span 1..3 colours "bc".
            result.delete(range.start, range.start + 1);
            result.delete(range.end - 2, range.end - 1);
            result.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /** highlight with a caller-given colour; a null ori gives "". */
    public static CharSequence highlight(String ori, String hexColor) {
        return ori == null ? "" : highlightWithColor(ori, hexColor);
    }

    /**
     * Unlike the two-argument highlight, ori must be non-null here, and Color.parseColor throws
     * IllegalArgumentException for an unparseable hexColor.
     */
    public static CharSequence highlightWithColor(String ori, String hexColor) {
        Pattern pattern = Pattern.compile("\\{[^\\}]*\\}");
        Matcher matcher = pattern.matcher(ori);
        Stack<Range> markers = new Stack<>();
        while (matcher.find()) {
            markers.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder result = new SpannableStringBuilder(ori);
        int color = Color.parseColor(hexColor);
        while (markers.size() > 0) {
            Range range = markers.pop();
            result.delete(range.start, range.start + 1);
            result.delete(range.end - 2, range.end - 1);
            result.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /**
     * Start and end offsets of a match in the original string, with end exclusive as returned by
     * Matcher.
     */
    static class Range {

        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
