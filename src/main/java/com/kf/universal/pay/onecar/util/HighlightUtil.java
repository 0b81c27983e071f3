/*
 * Turns marked-up strings into styled CharSequences for TextViews. Each method finds every match
 * of a pattern (a brace segment, a square-bracket segment or a number) and records its start and
 * end offsets as a Range on a Stack. It then pops the ranges so the rightmost match is edited
 * first. Deleting marker characters from right to left keeps the offsets of the earlier matches,
 * which are not yet processed, valid. Brace and bracket markers are removed and the enclosed text
 * gets spans, while number matches keep their text. A null or empty input yields an empty string
 * in every method except highlightWithNumber.
 */
package com.kf.universal.pay.onecar.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.kf.universal.pay.onecar.view.onecar.NumberSpan;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class HighlightUtil {
    /**
     * A '{', any run of non-'}' characters, then '}'; braces do not nest, so in "{a{b}c}" the
     * match is "{a{b}".
     */
    private static final String regularExpression = "\\{[^}]*\\}";
    /**
     * The same shape as the brace pattern, but with square brackets, used to mark text to strike
     * through.
     */
    private static final String strikeExpression = "\\[[^\\]]*\\]";

    /**
     * 对内容自动高亮。规则：字符串以括号形式，输入“{}”。
     */
    public static CharSequence highLight(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        // Matches are found left to right and pushed, so the top of the stack is the rightmost
        // match.
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        int color = Color.parseColor("#FE01A2");
        while (lightRange.size() > 0) {
            Range range = lightRange.pop();
            // Trace for "a{bc}d" with range 1..5: deleting 1..2 drops '{' giving "abc}d"; the '}'
            // that was at end-1 now sits at end-2, so the next delete removes 3..4, giving "abcd".
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            // After both deletions the inner text spans start to end-2 (here 1..3, "bc");
            // INCLUSIVE_INCLUSIVE lets text later inserted at either edge take the colour too.
            stringBuilder.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Works like highLight but on square brackets, with a StrikethroughSpan instead of a colour;
     * for example "[¥30]" becomes "¥30" drawn struck through.
     */
    public static CharSequence strikethrough(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(strikeExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> strikethrough = new Stack<Range>();
        while (matcher.find()) {
            strikethrough.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        while (strikethrough.size() > 0) {
            Range range = strikethrough.pop();
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            stringBuilder.setSpan(new StrikethroughSpan(), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 高亮并且变色（只处理最后一处匹配）
     *
     * @param input          "{"over-mile":"id_41"}¥345"
     * @param notHighlight   没有高亮的颜色
     * @param highLightColor 高亮的颜色
     */
    public static CharSequence highlight(String input, int notHighlight, int highLightColor) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        // Only the top of the stack, the rightmost match, is styled; any earlier brace pairs stay
        // in the text as literal characters.
        if (lightRange.size() > 0) {
            Range range = lightRange.pop();
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            stringBuilder.setSpan(new ForegroundColorSpan(highLightColor), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Everything before the highlighted segment gets notHighlight, and the next span does
            // the same for everything after it, so the whole string is coloured.
            stringBuilder.setSpan(new ForegroundColorSpan(notHighlight), 0, range.start,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(notHighlight), range.end - 2, stringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Highlights every brace segment with an optional colour and an optional size; the size is
     * applied in dp because the second AbsoluteSizeSpan argument is true.
     */
    public static CharSequence highlightWithTextSize(String input, int textSize, @ColorInt int color) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        while (lightRange.size() > 0) {
            Range range = lightRange.pop();
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            // A colour of 0 skips the colour span and a textSize of 0 or less skips the size span,
            // so either style can be used alone.
            if (color != 0) {
                stringBuilder.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (textSize > 0) {
                stringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return stringBuilder;
    }

    public static CharSequence highlight(String input, int notHighlight, int highLightColor, int size, boolean bold) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        // The first range popped is the rightmost match, so this flag lets the tail after it get
        // notHighlight exactly once; each match still gets a prefix span from 0 to its start.
        boolean last = true;
        while (lightRange.size() > 0) {
            Range range = lightRange.pop();
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            stringBuilder.setSpan(new ForegroundColorSpan(highLightColor), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (size > 0) {
                final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
                // Size and bold use EXCLUSIVE_EXCLUSIVE, so text inserted at the edges later does
                // not grow or bold, unlike the colour spans.
                stringBuilder.setSpan(sizeSpan, range.start, range.end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            stringBuilder.setSpan(new ForegroundColorSpan(notHighlight), 0, range.start,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (last) {
                stringBuilder.setSpan(new ForegroundColorSpan(notHighlight), range.end - 2, stringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                last = false;
            }
        }
        return stringBuilder;
    }

    /**
     * Takes any CharSequence; the regex is run over it, and the builder built from it holds the
     * text to which the spans are added.
     */
    public static CharSequence highlight(CharSequence input, @ColorInt int highLightColor) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        while (lightRange.size() > 0) {
            Range range = lightRange.pop();
            stringBuilder.delete(range.start, range.start + 1);
            stringBuilder.delete(range.end - 2, range.end - 1);
            stringBuilder.setSpan(new ForegroundColorSpan(highLightColor), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Styles every number in input with a NumberSpan and bold, leaving the text itself unchanged;
     * input must be non-null, since there is no empty check before matching.
     */
    public static SpannableStringBuilder highlightWithNumber(String input, float numberTextSizeBig, float numberTextSizeSmall, int floatBitsBig, int floatBitsSmall, Typeface typeface) {
        // Three alternatives are tried in order: a decimal with a non-zero first digit, a decimal
        // starting "0.", or a plain digit run; in "¥12.50 x3" the matches are "12.50" and "3".
        String numberExpression = "([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)";
        Pattern pattern = Pattern.compile(numberExpression);
        Matcher matcher = pattern.matcher(input);
        Stack<Range> lightRange = new Stack<Range>();
        while (matcher.find()) {
            lightRange.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        while (lightRange.size() > 0) {
            Range range = lightRange.pop();
            final NumberSpan numberSpan = new NumberSpan(numberTextSizeBig, numberTextSizeSmall, floatBitsBig, floatBitsSmall, typeface);
            // No marker characters are removed here, so the span covers the full match range
            // start..end.
            stringBuilder.setSpan(numberSpan, range.start, range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * One regex match: start is inclusive and end is exclusive, as reported by Matcher.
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
