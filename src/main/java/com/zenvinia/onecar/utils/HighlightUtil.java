/*
 * Turns strings that mark parts of their text with {…} into styled Spannable text: each brace
 * group loses its braces, and its content gets spans such as color, size in dp, typeface, bold or
 * a ScrollNumberSpan. Most brace methods share one procedure. They collect the group ranges of the
 * original string with a regex and push them on a stack, then pop them so the last group is edited
 * first and the offsets still to be used stay valid. boldBraced instead walks left to right and
 * rescans after each edit. The remaining helpers size given ranges, mix icons into text at regex
 * placeholders, and put a gradient shader on a TextView's paint.
 */
package com.zenvinia.onecar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvinia.onecar.lorretro.component.estimatecard.style.ScrollNumberSpan;
import com.zenvinia.onecar.lorretro.utils.NumberKitKt;
import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.widgets.CustomTypefaceSpan;
import com.zenvinia.rider.R;

import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static. Every span-building method works on a new SpannableStringBuilder rather
 * than on its input; applyGradientText instead changes the given TextView's paint.
 */
public class HighlightUtil {

    /**
     * 按照指定的颜色来高亮显示
     */
    public static CharSequence highlightWithColor(CharSequence source, @ColorInt int color) {
        // Empty input returns a plain empty String rather than a Spannable.
        if (TextKit.isEmpty(source)) {
            return "";
        }
        // A group is a '{', any run of characters other than '}', and a '}', so it ends at the
        // first closing brace. In "{a{b}}" the match is "{a{b}": the inner '{' stays in the
        // content and the last '}' stays as plain text.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        // Ranges are offsets into the original string, pushed in left-to-right order, so the stack
        // hands them back last group first.
        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Editing from the last group backward means each deletion only moves text at or after the
        // group being edited, so the ranges still on the stack keep their original offsets. Spans
        // already set on later groups are shifted by the builder itself.
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            // Deleting the '{' moves the '}' from end-1 to end-2, which the next line removes. For
            // "a{bc}d" the range is 1..5: after the first delete the text is "abc}d", after the
            // second "abcd", and the span covers 1..3, which is "bc".
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            // With SPAN_INCLUSIVE_INCLUSIVE the color also covers text later inserted at either
            // edge of the group.
            ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }



    /**
     * Sets every braced group to 16 dp. There is no empty-input check here, and the keyword
     * coloring below runs inside the loop once per group, so text without braces comes back with
     * no spans at all.
     */
    public static CharSequence highlightBracedWithSize(String source) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            // The true flag makes 16 a dp value rather than pixels; the size does not depend on
            // any argument.
            AbsoluteSizeSpan fcs = new AbsoluteSizeSpan(16,true);
            ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The keyword is searched in the text as it stands now: this group has lost its
            // braces, but groups before it still have theirs. Only the first occurrence is
            // colored, and index + 3 is the keyword's length. Later deletions before it move the
            // span along with the text.
            String sourString = ssb.toString();
            String keyWord = "预估价";
            int index = sourString.indexOf(keyWord);
            if(index >= 0){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff009d"));
                ssb.setSpan(foregroundColorSpan, index, index + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * Strips the braces of every group and colors the content. A color of 0 (fully transparent as
     * a ColorInt) adds no color span, so the call then only strips braces; transparent text can't
     * be requested this way.
     */
    public static SpannableStringBuilder highlightBraced(String source, @ColorInt int color) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        // Same stack walk and brace removal as highlightWithColor; only the span step differs.
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            if (color != 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * Delegates with bold off; applyStyleSpansWithBold decides which arguments count as unset.
     */
    public static CharSequence applyStyleSpans(String source, int textXSize, @ColorInt int textColor, Typeface typeface) {
        return applyStyleSpansWithBold(source, textXSize, textColor, typeface, false);
    }

    /**
     * Each braced group gets only the styles whose argument is set: a non-zero color, a non-null
     * typeface, a positive size in dp, and bold when asked. All of them cover the same range, the
     * content without its braces. With none set, the call only strips the braces.
     */
    public static CharSequence applyStyleSpansWithBold(String source,
                                                        int textXSize, @ColorInt int textColor, @Nullable Typeface typeface, boolean bold) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            if (textColor != 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
                ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (typeface != null) {
                CustomTypefaceSpan tfs = new CustomTypefaceSpan("", typeface);
                ssb.setSpan(tfs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // A size of 0 or less adds no size span; applyTypeface relies on this when it passes
            // 0.
            if (textXSize > 0) {
                AbsoluteSizeSpan asp = new AbsoluteSizeSpan(textXSize, true);
                ssb.setSpan(asp, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (bold) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ssb.setSpan(styleSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }


    public static CharSequence applyTypeface(String source, @ColorInt int textColor, Typeface typeface) {
        return applyStyleSpans(source, 0, textColor, typeface);
    }

    /**
     * 去除{}，并设置size与颜色
     */
    public static CharSequence applyStyle(String source, int textSize, @ColorInt int textColor) {
        return applyStyleSpans(source, textSize, textColor, null);
    }

    /**
     * Colors each group and sets its typeface as applyStyleSpansWithBold does. It then sizes only
     * the first number inside each group, at a fixed 16 dp, and leaves the rest of the group at
     * the view's own size.
     */
    public static CharSequence applyNumberSizeSpans(String source, int textSize, @ColorInt int textColor,
                                                    Typeface typeface){
        Pattern bracesPattern = Pattern.compile("\\{[^}]*\\}");
        Matcher bracesMatcher = bracesPattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (bracesMatcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(bracesMatcher.start(), bracesMatcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            if (textColor != 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
                ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (typeface != null) {
                CustomTypefaceSpan tfs = new CustomTypefaceSpan("", typeface);
                ssb.setSpan(tfs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // The content is read back from the builder, which has just lost this group's braces,
            // so range.start..range.end-2 is exactly the content and m's offsets are relative to
            // range.start.
            String str = ssb.toString().substring(range.start, range.end - 2);
            // The alternatives are tried in order at each position: a decimal with a leading
            // non-zero digit, a decimal starting "0.", then a plain digit run. In "x12.5y" the
            // first match is "12.5" at 1..5, so the size span covers range.start+1 to
            // range.start+5. In "007" neither decimal form fits, and "[0-9]+" takes all three
            // digits.
            Pattern p = Pattern.compile("([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)");
            Matcher m = p.matcher(str);
            // A group with no digit gets no size span.
            if (m.find()) {
                AbsoluteSizeSpan asp = new AbsoluteSizeSpan(16, true);
                ssb.setSpan(asp, range.start + m.start(), range.start + m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * Lays a ScrollNumberSpan over the text of every group, so that span draws the content instead
     * of plain styling. Without braces the text comes back unchanged and has no spans.
     */
    public static SpannableStringBuilder applyScrollNumberSpans(String source, float fromValue, float toValue, int textSize,
                                                                int auto, Typeface typeface) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            float startSize = 26;
            float endSize = 26;
            float auxSize = fromValue;
            float accSize = toValue;
            // Every group gets a span built from the same values; the pop order and the
            // brace removal are the same as in highlightWithColor.
            ScrollNumberSpan scrollNumberSpan = new ScrollNumberSpan(auxSize, accSize, startSize, endSize, typeface);
            ssb.setSpan(scrollNumberSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }

    /**
     * Works like applyScrollNumberSpans with both sizes at 40, and can draw an icon just before
     * the first group.
     */
    public static SpannableStringBuilder applyScrollNumberSpansWithIcon(String source, float fromValue, float toValue, int textSize, @Nullable Drawable iconDrawable,
                                                                Typeface typeface) {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        // correctIndex counts the characters inserted before the groups, so the ranges taken from
        // the original string still apply: it is 1 when the icon's space is inserted and 0
        // otherwise.
        int correctIndex = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Every group starts with '{', so every range starts at or after this first '{', and the
        // one inserted space shifts each of them by exactly one.
        int start = source.indexOf('{');
        if (start >= 0 && iconDrawable != null) {
            // A Drawable's bounds start empty, so they are set to its minimum size for the
            // ImageSpan to draw it at that size.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            ImageSpan span = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
            // The brace becomes a space plus the brace, and the ImageSpan covers the new space, so
            // the icon takes the space's place. For "a{5}" the text becomes "a {5}" with the icon
            // on index 1; range 1..4 is used as 2..5, both braces go, and the scroll span covers
            // index 2, the "5".
            ssb.replace(start, start + 1, " {");
            ssb.setSpan(span, start, start + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            correctIndex += 1;
        }

        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start + correctIndex, range.start + 1 + correctIndex);
            ssb.delete(range.end - 2 + correctIndex, range.end - 1 + correctIndex);

            float startSize = 40;
            float endSize = 40;
            float auxSize = fromValue;
            float accSize = toValue;
            ScrollNumberSpan scrollNumberSpan = new ScrollNumberSpan(auxSize, accSize, startSize, endSize, typeface);
            ssb.setSpan(scrollNumberSpan, range.start + correctIndex, range.end - 2 + correctIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }

    /**
     * The last braced group in the text gets a ScrollNumberSpan built from
     * NumberKitKt.decrementNumber of its content. Every other group is set to 25 dp, and a
     * non-zero textSize is also applied to those groups as a ForegroundColorSpan color.
     */
    public static SpannableStringBuilder applySizeAndNumberSpans(String source, float destNumber,
                                                                 int appearDistance, int textSize, Typeface typeface) throws NumberFormatException {
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);

        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // rlen holds the group count, so that right after the first pop, when the size is rlen -
        // 1, the code knows it holds the last group in the text.
        final int rlen = rangeStack.size();
        // Without any braces the whole text is set to 20 dp and returned.
        if (rlen <= 0) {
            AbsoluteSizeSpan asp = new AbsoluteSizeSpan(20, true);
            ssb.setSpan(asp, 0, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return ssb;
        }

        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            // For "{1} of {2}" rlen is 2: "{2}" is popped first, leaving size 1, and gets the
            // scroll span; "{1}" then gets 25 dp.
            if (rangeStack.size() == rlen - 1) {
                String str = ssb.toString().substring(range.start, range.end - 2);
                String appearNumber = NumberKitKt.decrementNumber(str);
                ScrollNumberSpan scrollNumberSpan = new ScrollNumberSpan(appearNumber, 0, 25, 25, textSize, null);
                ssb.setSpan(scrollNumberSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                AbsoluteSizeSpan asp = new AbsoluteSizeSpan(25, true);
                ssb.setSpan(asp, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (textSize != 0) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textSize);
                    ssb.setSpan(foregroundColorSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * Empty input returns "" before any color is parsed.
     */
    public static CharSequence highlightWithHexColor(String source, String hexColor) {
        if (TextKit.isEmpty(source)) {
            return "";
        }

        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(source);
        Stack<ComponentKit.Range> rangeStack = new Stack<>();
        while (matcher.find()) {
            ComponentKit.Range r = new ComponentKit.Range(matcher.start(), matcher.end());
            rangeStack.push(r);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Color.parseColor throws IllegalArgumentException for a string it can't parse. It runs
        // before any group is handled, so a bad color fails even for text that has no braces.
        int color = Color.parseColor(hexColor);

        // With no braces the whole text is bold; with braces only the groups are colored and bold,
        // and the text around them is left plain.
        if (rangeStack.size() == 0) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(styleSpan, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        while (rangeStack.size() > 0) {
            ComponentKit.Range range = rangeStack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            ssb.setSpan(fcs, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(styleSpan, range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Reads the color resource through Resources.getColor and delegates, so braced groups get that
     * color exactly as in highlightWithColor.
     */
    public static CharSequence highlightWithDefaultColor(Context context, CharSequence source) {
        Resources resources = context.getResources();
        final @ColorInt int color = resources.getColor(R.color.color_FE01A2);
        return highlightWithColor(source, color);
    }

    /**
     * Unlike the stack-based methods, this works left to right, and after each group it rebuilds
     * the matcher on an updated copy of the text so that match offsets agree with the builder.
     * Null or empty input returns an empty builder.
     */
    public static CharSequence boldBraced(String source){
        if (TextUtils.isEmpty(source)){
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        String sub = source;
        // The lazy (.*?) stops at the first '}', and '.' doesn't match a line break, so a group
        // split across lines is left as it is.
        Pattern pattern = Pattern.compile("(\\{)(.*?)(\\})");
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            // All braces inside the match are removed, so "{a{b}" gives "ab".
            String replaceStr = matcher.group().replace("{", "").replace("}", "");
            // sub follows the builder's text: replaceFirst with the same pattern rewrites the same
            // first group, and quoteReplacement keeps a dollar sign or backslash in the content
            // literal.
            sub = sub.replaceFirst("(\\{)(.*?)(\\})", Matcher.quoteReplacement(replaceStr));
            // start must be read here, before the matcher is replaced two lines below.
            int start = matcher.start();
            ssb.replace(matcher.start(), matcher.end(), replaceStr);
            // The new matcher scans from the beginning, but the groups already handled have no
            // braces left, so the next find lands on the next group. For "x{ab}y{c}" the first
            // pass bolds 1..3 of "xaby{c}" and the second bolds 4..5 of "xabyc".
            matcher = pattern.matcher(sub);
            int end = start + replaceStr.length();
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 图片和文字混排
     *
     * @param text         原文字
     * @param placeholders 占位符，用于定位原来文字的位置
     * @param iconIds      图片资源ID
     */
    public static SpannableStringBuilder buildImageTextSpans(Context context, @NonNull String text, int[] iconIds, @NonNull String[] placeholders) {
        // Placeholders are regular expressions, as String.split uses them, and the first split
        // drops trailing empty pieces.
        String[] array = text.split(placeholders[0]);
        // The result starts empty and is built by appending pieces. The placeholders never reach
        // it, and each image covers the last character appended before it rather than adding a
        // character.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0, length = array.length; i < length; i++) {
            // Every piece except the last is followed by an iconIds[0] image. For "ab#cd@ef" with
            // placeholders "#" and "@", the pieces are "ab" and "cd@ef": the first image covers
            // "b", the second covers "d", and the text reads "abcdef".
            if (i < length - 1) {
                spannableStringBuilder.append(array[i]);
                appendDrawableSpan(context, spannableStringBuilder, spannableStringBuilder.length(), iconIds[0]);
            } else {
                // The last piece must contain placeholders[1], since array1[1] is read. The -1
                // limit keeps an empty tail, so a placeholder at the very end still gives
                // array1[1] as "".
                String[] array1 = array[i].split(placeholders[1], -1);
                spannableStringBuilder.append(array1[0]);
                appendDrawableSpan(context, spannableStringBuilder, spannableStringBuilder.length(), iconIds[1]);
                spannableStringBuilder.append(array1[1]);
            }

        }
        return spannableStringBuilder;
    }

    private static void appendDrawableSpan(Context context, SpannableStringBuilder builder, int end, int drawableResId) {
        // Bounds are set to the drawable's minimum size, since ImageSpan draws the drawable within
        // its bounds. The span covers end-1..end, the character appended last, so end must be at
        // least 1.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), end - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void applyGradientText(
            TextView textView, @ColorInt int start, @ColorInt int end) {
        float startX = 0;
        float startY = 0;
        // The gradient runs horizontally from x = 0 over the text size in pixels times the
        // character count, as an estimate of the text's width. For 10 characters at 14 px it spans
        // 140 px, and CLAMP holds the end color beyond that. The text is read now, so call this
        // after setting it.
        float endX = startX + textView.getPaint().getTextSize() * textView.getText().length();
        float endY = startY;
        Shader shader = new LinearGradient(
                startX, startY,
                endX, endY,
                start, end,
                Shader.TileMode.CLAMP);
        // The shader stays on the paint and also colors text set later, until it is replaced.
        textView.getPaint().setShader(shader);
    }

    /** A span of text, from start (inclusive) to end (exclusive), and the size in dp it is set to. */
    public static class HighlightRange {
        public final int start;
        public final int end;
        public final int textSize;

        public HighlightRange(int start, int end, int textSize) {
            this.start = start;
            this.end = end;
            this.textSize = textSize;
        }
    }

    /**
     * Sets each range to its size in dp, keeping the spans the source already has. A range that
     * falls outside the text is skipped.
     */
    public static CharSequence highlight(CharSequence source, List<HighlightRange> ranges) {
        // A null source or list returns the source as it is. A null entry and an empty range
        // (start == end) are skipped, just like one past the text's end.
        if (source == null || ranges == null) {
            return source;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        for (HighlightRange range : ranges) {
            // With ranges 0..2 and 5..9 on a 6-character text, only 0..2 is sized, because 9 is
            // past the end.
            if (range != null && range.start >= 0 && range.start < range.end && range.end <= ssb.length()) {
                ssb.setSpan(new AbsoluteSizeSpan(range.textSize, true), range.start, range.end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /** Sets start (inclusive) to end (exclusive) to textSize dp, keeping the source's spans. */
    public static CharSequence highlightWithSize(CharSequence source, int textSize, int start, int end) {
        // A null source or invalid bounds return the very object passed in, with no span added.
        if (source == null || start < 0 || start >= end || end > source.length()) {
            return source;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        ssb.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /** Braced groups in the given hex color and bold, braces removed. */
    public static CharSequence highLightWithBold(String source, String hexColor) {
        // Color.parseColor throws IllegalArgumentException on a string it can't parse. A color
        // that parses to 0 adds no color span, so only bold is applied.
        return applyStyleSpansWithBold(source, 0, Color.parseColor(hexColor), null, true);
    }

}
