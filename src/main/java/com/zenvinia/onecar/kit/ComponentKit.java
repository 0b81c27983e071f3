/*
 * Strips each {…} marker pair from text and colors the characters it enclosed; the two wrappers
 * only resolve a color and pass it to highlightWithColor.
 */
package com.zenvinia.onecar.kit;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComponentKit {


    /**
     * 高亮显示，例如 “点击{地图具体位置}选择”
     */
    public static CharSequence highlight(CharSequence text) {
        // #7F00FF
        return highlightWithHexColor(text, "#7F00FF");
    }

    /**
     * 高亮显示，例如 “点击{地图具体位置}选择”
     */
    private static CharSequence highlightWithHexColor(CharSequence text, String hexColor) {

        int color = Color.parseColor(hexColor);
        return highlightWithColor(text, color);
    }

    /**
     * 高亮显示，例如 “点击{地图具体位置}选择”
     */
    public static CharSequence highlightWithColor(CharSequence text, int color) {

        // TextKit.isEmpty also treats blank text and the literal "null" as empty, so these inputs
        // return "" instead of the input.
        if (TextKit.isEmpty(text)) return "";

        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);
        // Popped last-first, so editing the rightmost range never shifts the offsets of ranges
        // still on the stack.
        Stack<Range> ranges = new Stack<>();
        while (matcher.find()) {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(text);

        if (ranges.size() > 0) {
            // 高亮Range字符串中去除自定义字符以及字符位置
            Range range;
            while (ranges.size() > 0) {
                // For "a{bc}d" the match is 1..5; removing index 1 moves the closing brace to
                // end-2 (index 3), removing it leaves "abcd", and the span covers 1..3, "bc".
                range = ranges.pop();

                // 删除前面的{
                result.delete(range.start, range.start + 1);
                // 删除后面的}
                result.delete(range.end - 2, range.end - 1);

                // 高亮字符
                ForegroundColorSpan mColorSpan = new ForegroundColorSpan(color);
                result.setSpan(mColorSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return result;
    }

    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
