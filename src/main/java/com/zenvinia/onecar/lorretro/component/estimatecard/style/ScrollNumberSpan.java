/*
 * Draws a number as a span whose digits scroll like an odometer, from a start value to the text
 * the span covers, under a progress from 0 to 1. On the first measure or draw, updateBits splits
 * start and target into integer and decimal digits. It right-aligns the integer digits and
 * left-aligns the decimal digits with blanks, then turns each digit pair into a ScrollBit that
 * holds the digits to pass through. getSize narrows the reported width from every slot to only the
 * digits that remain, as progress goes from 0.7 to 0.8. draw slides each sequence through a
 * one-digit clip window. The bits and the leading-blank width are built once and then reused.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollNumberSpan extends ReplacementSpan {

    /**
     * Set only in updateBits, true when the target is above baseValue; it makes ScrollBit count
     * upward and makes drawBit slide values upward instead of downward.
     */
    private boolean reverse = false;
    /**
     * -1 marks the text constructor; a value of 0 or more makes updateBits compare it with the
     * spanned text to choose the scroll direction.
     */
    private float baseValue = -1;
    /**
     * At exactly 1 only final digits are drawn, unclipped; the 0.7 and 0.8 thresholds control the
     * width shrink.
     */
    private float progress;
    private String text;
    /**
     * Sizes are multiplied by the TextPaint density before every measure and draw.
     */
    private float integerTextSize;
    private float decimalTextSize;
    /**
     * 0 leaves the paint's current color in place.
     */
    private int color;
    private Typeface typeface;

    /**
     * Built once by updateBits; once both arrays exist, later calls skip rebuilding even if the
     * spanned text changes.
     */
    private ScrollBit[] integerBits;
    private ScrollBit[] decimalBits;

    /**
     * Filled by measureAndCache from the digits that remain at the end.
     */
    private float integerWidth;
    private float decimalWidth;
    private float dotWidth;

    /** 开始头部空隙 */
    private float lessWidth = -1;

    /**
     * Color 0 keeps the paint color; setting baseValue after the delegated call lets updateBits
     * choose the direction from the spanned text.
     */
    public ScrollNumberSpan(
        float baseValue, float progress, float integerTextSize, float decimalTextSize, Typeface typeface) {
        this(Float.toString(baseValue), progress, integerTextSize, decimalTextSize, 0, typeface);
        this.baseValue = baseValue;
    }

    public ScrollNumberSpan(String text, float progress, float integerTextSize, float decimalTextSize, int color, Typeface typeface) {
        this.progress = progress;
        this.text = text;
        this.integerTextSize = integerTextSize;
        this.decimalTextSize = decimalTextSize;
        this.color = color;
        this.typeface = typeface;
    }

    public final void setProgress(float f) {
        this.progress = f;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        updateBits(text, start, end);
        applyTypeface(paint);
        // Past 0.8, only digits whose final value is not blank are counted.
        if (progress > 0.8f) { // 已完成
            return measureAndCache(paint);
        } else if (progress > 0.7f && progress <= 0.8f) { // 动画过程中
            int startWidth = measureWidth(paint);
            int finalWidth = measureAndCache(paint);
            // Example: at progress 0.75, with a start width of 100 and a final width of 80, this
            // gives 0.5 * -20 + 100 = 90.
            return (int) ((progress - 0.7) / (0.8 - 0.7) * (finalWidth - startWidth) + startWidth);
        } else { // 正常状态
            // Up to 0.7, every slot counts, blanks included, so the span keeps its widest size.
            int measureWidth = measureWidth(paint);
            return measureWidth;

        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        updateBits(text, start, end);

        applyTypeface(paint);

        if (this.color != 0) {
            paint.setColor(this.color);
        }

        // The extra 10 matches the 10-pixel left padding that both width measurements add.
        float width = x + 10;
        // Between 0.8 and 1, leading blank slots are still stepped over, so the row shifts left by
        // their width; at exactly 1, drawBit skips blank digits without advancing, so no shift is
        // needed.
        if (progress > 0.8f && progress < 1f) { // 已完成
            width -= getLeadingSpaceWidth(paint);
        } else if (progress > 0.7f && progress <= 0.8f) { // 动画过程中
            // Example: at progress 0.75 the row shifts left by half the leading blank width.
            width -= getLeadingSpaceWidth(paint) * (progress - 0.7) / (0.8 - 0.7);
        }

        // 整数字体大小
        int integerCharWidth = measureDigitWidth(paint, integerTextSize);
        // 小数字体大小
        int decimalCharWidth;
        decimalCharWidth = measureDigitWidth(paint, decimalTextSize);
        // One line height at the integer size is the vertical step between successive scroll
        // values.
        float textHeiget = getTextHeight(paint);

        for (ScrollBit integerBit : integerBits) { // 绘制整数字符
            boolean hasDraw = drawBit(canvas, integerBit, width, y, textHeiget, paint);
            // Width advances only when drawBit drew something, so skipped digits take no space.
            if (hasDraw) {
                width += integerCharWidth;
            }
        }

        if (decimalBits.length > 0) {
            // 绘制点
            ScrollBit dotBit = createDotBit();
            boolean hasChanged = drawBit(canvas, dotBit, width, y, textHeiget, paint);
            if (hasChanged) {
                width += measureDotWidth(paint, decimalTextSize);
            }
            for (ScrollBit decimalBit : decimalBits) { // 绘制小数字符
                hasChanged = drawBit(canvas, decimalBit, width, y, textHeiget, paint);
                if (hasChanged) {
                    width += decimalCharWidth;
                }
            }
        }
    }


    /**
     * 绘制字符（数字或者是点）
     *
     * @param canvas     画布
     * @param integerBit 字符
     * @param width      x坐标
     * @param y          y坐标
     * @param textHeiget 文字高度
     * @param paint      画笔
     */
    private boolean drawBit(Canvas canvas, ScrollBit integerBit, float width, int y, float textHeiget, Paint paint) {
        // The paint must be a TextPaint, or the cast throws; the size is reset here because the
        // measure helpers leave other sizes set.
        paint.setTextSize((integerBit.isInteger() ? integerTextSize : decimalTextSize) * ((TextPaint) paint).density);

        // Blank or empty final values return false, so the caller does not advance past them.
        if (progress == 1f) { // 如果已完成滚动
            String endVal = integerBit.getLastValue();
            if (!TextUtils.isEmpty(endVal) && !" ".equals(endVal)) {
                canvas.drawText(endVal, 0, 1, width, y, paint);
                return true;
            }
            return false;
        } else { // 正在滚动过程中
            String[] values = integerBit.getValues();
            if (values == null || values.length == 0) {
                return false;
            }

            canvas.save();

            // The clip runs from the ascent to the baseline and is one "8" wide, so only the value
            // crossing the baseline shows.
            int clipTop = y + (int) paint.getFontMetrics().ascent;
            float clipLeft = width;
            float clipRight = (int) paint.measureText("8") + clipLeft;
            int clipBottom = y;
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

            for (int i = 0; i < values.length; i++) {
                String temp = values[i];
                // Example: without reverse, with values {7,6,5,4,3}, a height of 40 and progress
                // 0.5, the offset is 80 - 40i, so "5" (i = 2) sits on the baseline; earlier values
                // lie below and later ones above, and the column moves down as progress grows.
                int translateY = reverse ? (int) (-textHeiget * (values.length - 1) * progress + (i * textHeiget)) : (int) (textHeiget * (values.length - 1) * progress - (i * textHeiget));
                canvas.drawText(temp, 0, 1, width, y + translateY, paint);
            }

            canvas.restore();
            return true;
        }

    }

    /**
     * 更新滚动对象
     *
     * @param text  文字CS
     * @param begin 开始下标
     * @param end   结束下标
     */
    private void updateBits(CharSequence text, int begin, int end) {
        // Runs once; every later measure or draw reuses these bits.
        if (integerBits != null && decimalBits != null) {
            return;
        }
        // A failed parse leaves reverse false and the start text unchanged.
        if (baseValue >= 0) {
            try {
                float currValue = Float.parseFloat(text.subSequence(begin, end).toString());
                reverse = currValue > baseValue;
                this.text = Float.toString(baseValue);
            } catch (Exception ignored) {
            }
        }
        // An empty start leaves both arrays null.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }

        String[] splits = this.text.split("\\.");
        String intBitText = splits[0];
        String decBitText = splits.length >= 2 ? splits[1] : "";
        String replaceText = text.subSequence(begin, end).toString();
        String[] replaceSplits = replaceText.split("\\.");
        String intReplaceText = replaceSplits[0];
        String decReplaceText = replaceSplits.length >= 2 ? replaceSplits[1] : "";

        // Example: start "12.5" and target "8.75" give integer pairs (1, blank) and (2, 8) and
        // decimal pairs (5, 7) and (blank, 5).
        int maxIntCount = Math.max(intBitText.length(), intReplaceText.length());
        intBitText = makeSpaces(maxIntCount - intBitText.length()) + intBitText;
        intReplaceText = makeSpaces(maxIntCount - intReplaceText.length()) + intReplaceText;
        integerBits = new ScrollBit[maxIntCount];
        for (int i = 0, t = 0; i < integerBits.length; i = t) {
            t = i + 1;
            integerBits[i] = new ScrollBit(intBitText.substring(i, t), intReplaceText.substring(i, t), true, reverse);
        }

        int maxDecCount = Math.max(decBitText.length(), decReplaceText.length());
        decBitText = decBitText + makeSpaces(maxDecCount - decBitText.length());
        decReplaceText = decReplaceText + makeSpaces(maxDecCount - decReplaceText.length());
        decimalBits = new ScrollBit[maxDecCount];
        for (int i = 0, t = 0; i < decimalBits.length; i = t) {
            t = i + 1;
            decimalBits[i] = new ScrollBit(decBitText.substring(i, t), decReplaceText.substring(i, t), false, reverse);
        }

    }

    private String makeSpaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Counts every slot, blanks included, each as wide as "8", plus 10 pixels of padding on each
     * side.
     */
    private int measureWidth(Paint paint) {
        // 整数字体大小
        int intWidth = measureDigitWidth(paint, integerTextSize) * integerBits.length;
        // 小数字体大小
        int decWidth = 0;
        int dotWidth = 0;
        if (decimalBits.length > 0) {
            decWidth = measureDigitWidth(paint, decimalTextSize) * decimalBits.length;
            dotWidth = measureDotWidth(paint, decimalTextSize);
        }
        return 10 + intWidth + dotWidth + decWidth + 10;
    }

    /**
     * Counts only bits whose final value is not blank; the dot counts only if some decimal digit
     * remains.
     */
    private int measureAndCache(Paint paint) {
        // 整数字体大小
        int intLen = 0, decLen = 0;
        for (ScrollBit integerBit : integerBits) {
            String lastVal = integerBit.getLastValue();
            if (!TextUtils.isEmpty(lastVal) && !" ".equals(lastVal)) {
                intLen++;
            }
        }
        for (ScrollBit decimalBit : decimalBits) {
            String lastVal = decimalBit.getLastValue();
            if (!TextUtils.isEmpty(lastVal) && !" ".equals(lastVal)) {
                decLen++;
            }
        }
        integerWidth = measureDigitWidth(paint, integerTextSize) * intLen;
        // 小数字体大小
        int decWidth = 0;
        int dotWidth = 0;
        if (decLen > 0) {
            decWidth = measureDigitWidth(paint, decimalTextSize) * decLen;
            dotWidth = measureDotWidth(paint, decimalTextSize);
        }
        decimalWidth = decWidth;
        this.dotWidth = dotWidth;
        return 10 + (int) integerWidth + dotWidth + decWidth + 10;
    }

    private float getTextHeight(Paint paint) {
        paint.setTextSize(integerTextSize * ((TextPaint) paint).density);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The ascent is negative, so its absolute value is added to give the full line height.
        return fontMetrics.descent + Math.abs(fontMetrics.ascent) + fontMetrics.leading;
    }

    /**
     * 测量数字宽度
     *
     * @param paint    画笔
     * @param textSize 文字号
     * @return 数字宽度
     */
    private int measureDigitWidth(Paint paint, float textSize) {
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        // Every slot gets the width of "8" whatever digit it shows, so the columns stay aligned
        // while scrolling.
        return (int) paint.measureText("8");
    }

    /**
     * 测量点宽度
     *
     * @param paint    画笔
     * @param textSize 文字号
     * @return 点宽度
     */
    private int measureDotWidth(Paint paint, float textSize) {
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        return (int) paint.measureText(".");
    }

    /**
     * 创建点
     *
     * @return 滚动文字条目
     */
    private ScrollBit createDotBit() {
        ScrollBit dotBit = new ScrollBit();
        dotBit.integer = false;
        boolean haveFirstVal = false;
        boolean haveLastVal = false;
        for (ScrollBit bit : decimalBits) {
            String firstVal = bit.getFirstValue();
            String lastVal = bit.getLastValue();
            if (!TextUtils.isEmpty(firstVal) && !" ".equals(firstVal)) {
                haveFirstVal = true;
            }
            if (!TextUtils.isEmpty(lastVal) && !" ".equals(lastVal)) {
                haveLastVal = true;
            }
        }
        // Both sides have decimals, so the dot stays still; when only one side has them, the dot
        // scrolls out ({".", " "}) or in ({" ", "."}).
        if (haveFirstVal & haveLastVal) {
            dotBit.values = new String[]{"."};
        } else {
            if (haveFirstVal) {
                dotBit.values = new String[]{".", " "};
            } else if (haveLastVal) {
                dotBit.values = new String[]{" ", "."};
            } else {
                dotBit.values = new String[]{""};
            }
        }
        return dotBit;
    }

    private void applyTypeface(Paint paint) {
        if (typeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old != null ? old.getStyle() : 0;
        // Fake bold and skew are applied only for styles that the paint's current typeface
        // carries and this typeface lacks.
        int style = oldStyle & ~typeface.getStyle();
        if ((style & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((style & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    /**
     * Cached in lessWidth after the first call; it counts the leading integer bits whose final
     * value is blank and stops at the first visible one, so "12.5" to "8.75" counts 1.
     */
    private float getLeadingSpaceWidth(Paint paint) {
        if (lessWidth >= 0) {
            return lessWidth;
        }
        int count = 0;
        for (ScrollBit bit : integerBits) {
            if (!" ".equals(bit.getLastValue())) {
                break;
            }
            count++;
        }
        if (count == 0) {
            lessWidth = 0;
        } else {
            // 整数字体大小
            lessWidth = measureDigitWidth(paint, integerTextSize) * count;
        }
        return lessWidth;
    }

    /**
     * 滚动的字符类
     */
    static class ScrollBit {
        // 每个字符动画中可能展示的值
        private String[] values;
        // 是否位于整数部分
        private boolean integer;

        ScrollBit() {

        }

        /**
         * @param startValue 滚动开始值
         * @param endValue   滚动结束值
         */
        ScrollBit(String startValue, String endValue, boolean integer, boolean reverse) {
            this.integer = integer;
            // A blank on either side gives just two values, so the digit slides in or out against
            // empty space.
            if (" ".equals(startValue) || " ".equals(endValue)) {
                values = new String[]{startValue, endValue};
                return;
            }
            try {
                int startInt = Integer.parseInt(startValue);
                int endInt = Integer.parseInt(endValue);
                // Reverse counts upward and wraps from 9 to 0: 7 to 3 gives len -4 and 7 values:
                // 7,8,9,0,1,2,3.
                if (reverse) {
                    if (startInt > endInt) {
                        int len = endInt - startInt;
                        values = new String[len + 11];
                        for (int i = 0; i <= len + 10; i++) {
                            values[i] = String.valueOf((startInt + i) % 10);
                        }
                    } else if (startInt < endInt) {
                        // Example: 3 to 7 gives 3,4,5,6,7.
                        int len = endInt - startInt;
                        values = new String[len + 1];
                        for (int i = 0; i <= len; i++) {
                            values[i] = String.valueOf(startInt + i);
                        }
                    } else {
                        this.values = new String[]{startValue};
                    }
                } else {
                    // Without reverse, digits count downward: 7 to 3 gives 7,6,5,4,3.
                    if (startInt > endInt) {
                        int len = startInt - endInt;
                        values = new String[len + 1];
                        for (int i = 0; i <= len; i++) {
                            values[i] = String.valueOf(startInt - i);
                        }
                    } else if (startInt < endInt) {
                        // Downward with a wrap: 3 to 7 gives len 6 and 7 values: 3,2,1,0,9,8,7.
                        int len = startInt + 10 - endInt;
                        values = new String[len + 1];
                        for (int i = 0; i <= len; i++) {
                            values[i] = String.valueOf((startInt + 10 - i) % 10);
                        }
                    } else {
                        this.values = new String[]{startValue};
                    }
                }
            } catch (NumberFormatException e) {
                // A non-digit character leaves values null; drawBit then draws nothing for it, and
                // getLastValue returns "".
                e.printStackTrace();
            }

        }

        final boolean isInteger() {
            return integer;
        }

        public final String[] getValues() {
            return values;
        }

        final String getLastValue() {
            // An empty string is treated by the measuring and drawing code the same as a blank.
            return values != null && values.length != 0 ? values[values.length - 1] : "";
        }

        final String getFirstValue() {
            return values != null && values.length != 0 ? values[0] : "";
        }

    }
}
