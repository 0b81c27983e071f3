/*
 * Turns marked-up strings into styled Spannables, styling the text inside each {…} segment with
 * color, size, weight or underline, with separate helpers for number runs and strikethrough. The
 * brace methods share one path. A regex records each segment's start and end against the unedited
 * text and pushes them on a Stack. Popping them last-first means deleting brace characters never
 * shifts an index still waiting to be used. Deleting the opening brace moves the inner text left
 * by one, so every span runs from range.start to range.end - 2. Some methods delete both braces
 * themselves; others delete only the opening one and hand the shifted positions to
 * MapHighlightSpanFactory.
 */
package com.sdk.address.address.bottom.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.map.element.draw.marker.MapHighlightSpanFactory;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 组件样式；
 *
 * 规则：
 * 1.组件样式由{}包围
 *
 */
public class ComponentKit {

    /**
     * Immutable start/end pair of one regex match, with end exclusive as Matcher reports it.
     */
    public static class Range{
        public final int start, end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Default color here is #FF7F41, while the other single-color defaults in this class use
     * #FC9153.
     */
    public static CharSequence highlight(CharSequence charSequence) {
        return highlight(charSequence, "#FF7F41");
    }

    public static CharSequence highlight(CharSequence charSequence, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers must pass a valid color such as #RRGGBB.
        return highlight(charSequence, Color.parseColor(color));
    }

    public static CharSequence highlight(CharSequence charSequence, int color) {
        // Null or empty input returns an empty String instead of a Spannable.
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }


        // [^}]* stops at the first closing brace, so "{a}{b}" gives two matches, and a "{" with no
        // closing brace after it stays plain text.
        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(charSequence);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        // Popping gives the last match first, so deletions go right to left and earlier ranges
        // stay valid. Example: "a{bc}d" yields Range(1,5); deleting index 1 gives "abc}d", so "bc"
        // sits at 1..3 and the closing brace sits at 3, which is range.end - 2.
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            // Only the opening brace is deleted here. The factory receives the builder, range.end
            // and the shifted position range.end - 2, and the span it returns covers the inner
            // text. INCLUSIVE_INCLUSIVE means text later inserted at either edge joins the span.
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Same as highlight with the fixed color #FC9153, plus a RelativeSizeSpan that multiplies the
     * inner text size by scale. For example, 1.5 makes it half again as large.
     */
    public static CharSequence highlightWithScale(String orgin, float scale) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        int color = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }


    /**
     * Deletes both braces itself and colors with a plain ForegroundColorSpan instead of the
     * factory span. A null or empty color leaves the text uncolored but still scaled.
     */
    public static CharSequence highlightWithScaleWithColor(String orgin, float scale, String color) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            // After the first delete the closing brace sits at range.end - 2, so removing it
            // leaves the inner text exactly at range.start..range.end - 2. Example: "a{bc}d"
            // becomes "abcd" with "bc" at 1..3.
            spannableStringBuilder.delete(range.end - 2, range.end - 1);
            if (!TextUtils.isEmpty(color)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Same as highlightWithScaleWithColor, with an optional underline drawn through a
     * ClickableSpan whose click does nothing.
     */
    public static CharSequence highlightWithScaleWithColorWithUnderLine(String orgin, float scale, final String color, final Boolean isUnderLine) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete(range.end - 2, range.end - 1);
            if (!TextUtils.isEmpty(color)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // isUnderLine is read only when color is non-empty, so the underline span is never
                // added without a color.
                if (isUnderLine) {
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // super applies the paint's link color and underline first; the two
                            // lines after it then force the caller's color.
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(color));
                            ds.setUnderlineText(true);
                        }

                        @Override
                        public void onClick(@NonNull View view) {
                        }
                    }, range.start, range.end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }



    /**
     * Same as highlightWithScaleWithColor, adding a TypefaceSpan with family "default" over the
     * inner text.
     */
    public static CharSequence highlightWithScaleWithColorWithDefaultTypeface(String orgin, float scale, String color) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete(range.end - 2, range.end - 1);
            if (!TextUtils.isEmpty(color)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new TypefaceSpan("default"), range.start, range.end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Fixed color #FC9153 comes through the factory span. AbsoluteSizeSpan is created with dip set
     * to true, so textSize is in density-independent pixels; 14 means 14dp.
     */
    public static CharSequence highlightWithTextSize(String orgin, int textSize) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        int color = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }


    /**
     * Same as the two-argument highlightWithTextSize but with a caller color, parsed once before
     * the loop.
     */
    public static CharSequence highlightWithTextSize(String orgin, int textSize, String color) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        int realColor = Color.parseColor(color);
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, realColor), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 字体加粗
     */
    public static CharSequence highlightWithScaleWithColorAndBold(String orgin, float scale, String color) {

        // Both braces are deleted, then color, scale and a bold StyleSpan are stacked on the same
        // inner range.
        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete(range.end - 2, range.end - 1);
            if (!TextUtils.isEmpty(color)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return spannableStringBuilder;
    }

    /**
     * 字体加粗
     */
    public static CharSequence highlightWithColorAndBold(String orgin, String color) {

        // Like highlightWithScaleWithColorAndBold without the size change: only color and bold are
        // applied.
        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete(range.end - 2, range.end - 1);
            if (!TextUtils.isEmpty(color)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return spannableStringBuilder;
    }

    /**
     * Only the last brace segment is styled, because the stack is popped once. Earlier {…}
     * segments keep their braces and get no span.
     */
    public static CharSequence highlight(String orgin, int startcolor, int endcolor) {

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        if (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            // The inner text gets the factory span in endcolor, passed the same range.end and
            // range.end - 2 positions as in highlight.
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, endcolor), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // startcolor covers the text before the segment and, on the next line, everything from
            // range.end - 2 to the current end. range.end - 2 is where the closing brace sits
            // after the single deletion.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(startcolor), 0, range.start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(startcolor), range.end - 2, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Edits the caller's builder in place and returns the same instance. Its existing spans are
     * kept and move with the deletions.
     */
    public static SpannableStringBuilder highlight(SpannableStringBuilder spannableStringBuilder) {
        return highlight(spannableStringBuilder, Color.parseColor("#FC9153"));
    }

    public static SpannableStringBuilder highlight(SpannableStringBuilder spannableStringBuilder, int color) {


        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(spannableStringBuilder);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.setSpan(MapHighlightSpanFactory.createHighlightSpan(range.end, 1, spannableStringBuilder, range.end - 2, color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     *  Numbers are highlighted only.
     *
     */
    public static CharSequence highLightNum(String orgin, String color, boolean isBold) {
        if(orgin == null){
            return "";
        }
        // Matches runs of digits and dots containing at least one digit. "12.5 km, 3 stops" yields
        // "12.5" and "3", and a lone "." never matches. A trailing dot is included, so "costs 5."
        // yields "5.".
        Matcher matcher = Pattern.compile("[\\d.]*\\d[\\d.]*").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        // Nothing is deleted in this method, so the stack order has no effect on the offsets.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        // color must be parseable by Color.parseColor. A null orgin returns "" before this line is
        // reached.
        int textColor = Color.parseColor(color);
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), range.start, range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (isBold) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Strikes through the whole string. Null gives an empty String.
     */
    public static CharSequence centerLine(String orgin) {
        if(orgin == null){
            return "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, orgin.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Removes the braces and bolds the inner text only; no color span is set in this method.
     */
    public static CharSequence boldStyle(String orgin) {

        if(orgin == null){
            return "";
        }
        //去除括号然后添加响应样式
        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(orgin);
        Stack<Range> stack = new Stack<>();

        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orgin);

        int color = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            // Same two deletes as highlightWithScaleWithColor, so "a{bc}d" becomes "abcd" with
            // "bc" bolded at 1..3.
            spannableStringBuilder.delete(range.end - 2, range.end - 1);

            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableStringBuilder;
    }
}
