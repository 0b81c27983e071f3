package com.didi.payment.sign.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text highlighting of the sign/pay screens: the parts of a text written in {braces} get a colour,
 * size, weight or font; [brackets] get struck through. The markers are removed from the result.
 */
public class HighlightUtil {
    private static final Pattern BRACES = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern BRACKETS = Pattern.compile("\\[[^\\]]*\\]");
    private static final int DEFAULT_COLOR = Color.parseColor("#FE01A2");

    /** A range of the result text (start inclusive, end exclusive) with its own style. */
    public static class HighlightRange {
        public final int start;
        public final int end;
        public final int fontSize;
        public final boolean isBold;
        public final Typeface typeface;
        public final int color;

        public HighlightRange(int start, int end) {
            this(start, end, 0);
        }

        public HighlightRange(int start, int end, int fontSize) {
            this(start, end, fontSize, false, null, 0);
        }

        public HighlightRange(int start, int end, int fontSize, boolean isBold, Typeface typeface, int color) {
            this.start = start;
            this.end = end;
            this.fontSize = fontSize;
            this.isBold = isBold;
            this.typeface = typeface;
            this.color = color;
        }
    }

    /** Strips the markers matched by pattern and returns the ranges (in the stripped text) they held. */
    private static List<int[]> strip(SpannableStringBuilder sb, Pattern pattern) {
        List<int[]> found = new ArrayList<>();
        Matcher m = pattern.matcher(sb.toString());
        while (m.find()) found.add(new int[]{m.start(), m.end()});
        List<int[]> out = new ArrayList<>();
        int removed = 0;
        for (int[] r : found) {
            int s = r[0] - removed;
            int e = r[1] - removed;
            sb.delete(s, s + 1);
            sb.delete(e - 2, e - 1);
            out.add(new int[]{s, e - 2});
            removed += 2;
        }
        return out;
    }

    public static CharSequence highLight(String input) {
        return highlight(input, DEFAULT_COLOR);
    }

    public static CharSequence highlight(CharSequence input, int color) {
        return highlightWithTextSize(input == null ? null : input.toString(), 0, color, null, false, null);
    }

    public static CharSequence strikethrough(String input) {
        if (TextUtils.isEmpty(input)) return "";
        SpannableStringBuilder sb = new SpannableStringBuilder(input);
        for (int[] r : strip(sb, BRACKETS)) {
            sb.setSpan(new StrikethroughSpan(), r[0], r[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sb;
    }

    public static CharSequence highlightWithTextSize(String input, int textSizeDp, int color) {
        return highlightWithTextSize(input, textSizeDp, color, null, false, null);
    }

    public static CharSequence highlightWithTextSize(String input, int textSizeDp, int color, boolean bold) {
        return highlightWithTextSize(input, textSizeDp, color, null, bold, null);
    }

    /**
     * Styles each {braced} part: colour (0 = keep), size in dp (0 = keep), bold, font. secondPart, if given,
     * styles one more range of the result with its own values.
     */
    public static CharSequence highlightWithTextSize(String input, int textSizeDp, int color, Typeface font,
                                                     boolean bold, HighlightRange secondPart) {
        if (TextUtils.isEmpty(input)) return "";
        SpannableStringBuilder sb = new SpannableStringBuilder(input);
        for (int[] r : strip(sb, BRACES)) {
            style(sb, r[0], r[1], textSizeDp, color, font, bold);
        }
        if (secondPart != null && secondPart.start >= 0 && secondPart.end <= sb.length() && secondPart.start < secondPart.end) {
            style(sb, secondPart.start, secondPart.end, secondPart.fontSize, secondPart.color, secondPart.typeface, secondPart.isBold);
        }
        return sb;
    }

    /** Goods title: the braced parts coloured and sized, the rest plain. */
    public static CharSequence setGoodsTitleHighlight(String input, int textSizeDp, int color) {
        return highlightWithTextSize(input, textSizeDp, color, null, false, null);
    }

    private static void style(SpannableStringBuilder sb, int s, int e, int sizeDp, int color, Typeface font, boolean bold) {
        if (color != 0) sb.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (sizeDp > 0) sb.setSpan(new AbsoluteSizeSpan(sizeDp, true), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (bold) sb.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (font != null && android.os.Build.VERSION.SDK_INT >= 28) {
            sb.setSpan(new TypefaceSpan(font), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
