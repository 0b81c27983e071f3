/*
 * Draws a number inside text as a rolling-digit animation: the span's text is the target number
 * and the constructor value is the starting number. On the first measure or draw, initBits pairs
 * the two numbers character by character into ScrollBit columns, each holding the run of digits it
 * rolls through. getSize and draw both read scale as animation progress. Above 0.8 the width
 * shrinks to the columns that end as digits, up to 0.7 it covers every column, and between the two
 * it blends linearly. draw paints each column clipped to one digit cell, shifted by scale times
 * the line height, with a dot column between the integer and decimal parts.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

public class NumberSpan extends ReplacementSpan {

    // 滚动进度
    private float scale;
    // 取值
    private float value;
    private ScrollBit[] integerBits;  // 整数部分
    private ScrollBit[] decimalBits;  // 小数部分，不包括“.”
    private float bigTextSize; // 整数对应的字号
    private float smallTextSize; // 小数对应的字号
    private Typeface typeface;

    /**
     * Set by computeWidth to the widths it last measured.
     */
    private float integerWidth;
    private float decimalWidth;
    private float dotWidth;

    /**
     * -1 means not yet measured; getLeadingSpaceWidth fills this on first use and returns the
     * cached value afterwards.
     */
    private float leadingSpaceWidth = -1;

    /**
     * Text sizes are multiplied by the TextPaint density before use, so they are
     * density-independent values; scale stays fixed for the span's lifetime because nothing here
     * changes it.
     */
    public NumberSpan(float value, float scale, float bigTextSize, float smallTextSize, Typeface typeface) {
        this.scale = scale;
        this.value = value;
        this.bigTextSize = bigTextSize;
        this.smallTextSize = smallTextSize;
        this.typeface = typeface;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        initBits(text, start, end);
        applyTypeface(paint);

        int size;
        // Past 0.8 only columns whose final value is a digit take room, so leading blanks that
        // roll away no longer widen the span.
        if (scale > 0.8f) {
            size = computeWidth(paint);
        } else if (scale > 0.7f && scale <= 0.8f) {
            // 从compute过度到render，需要程序圆滑的过度，因而定义此方法。
            int measureWidth = measureWidth(paint);
            int computeWidth = computeWidth(paint);
            // Blends linearly from the full width to the final width, e.g. at scale 0.75 the
            // factor is (0.75-0.7)/0.1 = 0.5, so a measured 100 and a computed 80 give 90.
            size = (int) (measureWidth + (scale - 0.7) / (0.8 - 0.7) * (computeWidth - measureWidth));
        } else {
            // At 0.7 or below, every column, including the space-padded ones, reserves a full
            // digit cell.
            size = measureWidth(paint);
        }
        if (fm != null) { // the line holds the big digits that draw() draws
            paint.setTextSize(bigTextSize * ((TextPaint) paint).density);
            paint.getFontMetricsInt(fm);
        }
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        initBits(text, start, end);
        applyTypeface(paint);

        float textX = (x + 0);
        // 滚动进度在0.8与1之间时，减去前导空位的宽度
        if (scale > 0.8f && scale < 1) {
            textX = textX - getLeadingSpaceWidth(paint);
        } else if (scale > 0.7f && scale <= 0.8f) {
            // 需要考虑减去预留前导位宽度;
            // 偏移量 = (scale-0.7)/0.1*前导位宽度;
            textX = (float) (textX - (getLeadingSpaceWidth(paint) * (scale - 0.7) / (0.8 - 0.7)));
        }
        // Every column uses the width of "8" at its size, so each is one fixed cell wide whatever
        // digit it shows.
        int integerWidth = measureDigitWidth(paint, bigTextSize);
        int decimalWidth = measureDigitWidth(paint, smallTextSize);
        float textHeight = getTextHeight(paint);
        float drawX = textX;
        // 绘制整数部分
        for (ScrollBit bit : integerBits) {
            // drawScrollBit returns false for a column that ends blank at scale 1, so that column
            // takes no room and the following digits close up.
            if (drawScrollBit(canvas, bit, drawX, y, textHeight, paint)) {
                drawX += integerWidth;
            }
        }

        // 绘制小数部分
        if (decimalBits.length > 0) {
            // The dot column may stay, disappear or roll in or out, depending on whether decimal
            // digits exist at the start and at the end; see createDotBit.
            if (drawScrollBit(canvas, createDotBit(), drawX, y, textHeight, paint)) {
                int dotWidth = measureDotWidth(paint, smallTextSize);
                drawX += dotWidth;
            }
            for (ScrollBit bit : decimalBits) {
                if (drawScrollBit(canvas, bit, drawX, y, textHeight, paint)) {
                    drawX += decimalWidth;
                }
            }
        }
    }

    /**
     * 绘制滚动位
     *
     * @param canvas
     * @param bit
     * @param x
     * @param y
     * @param textHeight
     * @param paint
     * @return 是否绘制了一位
     */
    private boolean drawScrollBit(Canvas canvas, ScrollBit bit, float x, int y, float textHeight, Paint paint) {
        // Decimal columns and the dot use the small size; the paint size is set here because the
        // measuring helpers leave it at whatever size they used last.
        float textSize = bit.getInteger() ? bigTextSize : smallTextSize;
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        String[] values;
        String value;
        // At the end of the animation only the final character is drawn, with no clipping.
        if (scale == 1) {
            value = bit.getLastValue();
            // Padding spaces and empty columns, such as one whose digits failed to parse, draw
            // nothing and report no width.
            if (TextUtils.isEmpty(value) || " ".equals(value)) {
                return false;
            }
            canvas.drawText(value, 0, 1, x, y, paint);
            return true;
        } else {
            values = bit.getValues();
            if (values == null || values.length == 0) {
                return false;
            }
            canvas.save();
            // Clips to one digit cell running from the ascent down to the baseline, so values that
            // are rolling above or below the cell stay hidden.
            canvas.clipRect(x, y + (int) paint.getFontMetrics().ascent, x + (int) paint.measureText("8"), y);
            for (int i = 0; i < values.length; i++) {
                // Example: three values, height 40, scale 0.5 give offsets 40 - 40i, so value 0
                // sits at +40 below the cell, value 1 at 0 (visible) and value 2 at -40 above it.
                int relayX = (int) ((values.length - 1) * textHeight * scale - i * textHeight);
                canvas.drawText(values[i], 0, 1, x, y + relayX, paint);
            }
            canvas.restore();
            return true;
        }
    }


    /**
     * 首次调用时执行并缓存，后续直接取缓存的bits，无需重算
     *
     * @param text
     * @param start
     * @param end
     */
    private void initBits(CharSequence text, int start, int end) {
        // The bits are computed once, so the span expects to be measured and drawn over the same
        // text every time.
        if (integerBits != null && decimalBits != null) {
            return;
        }

        // BigDecimal's plain string avoids the exponent form of Float.toString, e.g. 1.0E-4
        // becomes 0.00010; a whole value such as 12 still yields the decimal part "0" from "12.0".
        String[] originalSplit = new BigDecimal(Float.toString(value)).toPlainString().split("\\.");
        String originalInteger = originalSplit[0];
        String originalDecimal = originalSplit.length >= 2 ? originalSplit[1] : "";

        String[] targetSplit = text.subSequence(start, end).toString().split("\\.");
        String targetInteger = targetSplit[0];
        String targetDecimal = targetSplit.length >= 2 ? targetSplit[1] : "";

        // 构建整数部分的位
        int intLength = Math.max(originalInteger.length(), targetInteger.length());
        // 默认前补字符' '
        originalInteger = makeSpaces(intLength - originalInteger.length()) + originalInteger;
        // Integer parts are right-aligned by padding spaces on the left, e.g. start 9 and target
        // 120 become "  9" and "120".
        targetInteger = makeSpaces(intLength - targetInteger.length()) + targetInteger;
        integerBits = new ScrollBit[intLength];
        for (int i = 0, j; i < intLength; i = j) {
            j = i + 1;
            // Each column pairs the start character with the target character at the same
            // position.
            ScrollBit bit = new ScrollBit(originalInteger.substring(i, j), targetInteger.substring(i, j), true);
            integerBits[i] = bit;
        }

        // 构建小数部分的位
        int decimalLength = Math.max(originalDecimal.length(), targetDecimal.length());
        // 默认后补字符' '
        originalDecimal = originalDecimal + makeSpaces(decimalLength - originalDecimal.length());
        // Decimal parts are left-aligned, so any padding goes on the right.
        targetDecimal = targetDecimal + makeSpaces(decimalLength - targetDecimal.length());
        decimalBits = new ScrollBit[decimalLength];
        for (int i = 0, j; i < decimalLength; i = j) {
            j = i + 1;
            ScrollBit bit = new ScrollBit(originalDecimal.substring(i, j), targetDecimal.substring(i, j), false);
            decimalBits[i] = bit;
        }
    }

    private String makeSpaces(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * 作为参考值
     *
     * @param paint
     * @return 渲染宽度
     */
    private int measureWidth(Paint paint) {
        // Reserves a full cell for every column, including columns that are blank at the start or
        // at the end.
        int integerWidth = measureDigitWidth(paint, bigTextSize) * integerBits.length;
        int decimalWidth = 0;
        int dotWidth = 0;
        if (decimalBits.length > 0) {
            decimalWidth = measureDigitWidth(paint, smallTextSize) * decimalBits.length;
            dotWidth = measureDotWidth(paint, smallTextSize);
        }
        // 给动画末期留足空间
        int extraWidth = 0;
        return integerWidth + extraWidth + dotWidth + decimalWidth + extraWidth;
    }

    /**
     * 实宽计算，计算后会缓存实宽值
     * 测量每一位的实际宽度，无间隔
     *
     * @param paint
     * @return 实际宽度总和
     */
    private int computeWidth(Paint paint) {
        // Counts only the columns whose final value is a real digit; padding and empty columns are
        // skipped.
        int intNum = 0;
        for (ScrollBit bit : integerBits) {
            String text = bit.getLastValue();
            if (TextUtils.isEmpty(text) || " ".equals(text)) {
                continue;
            }
            intNum++;
        }
        int decimalNum = 0;
        for (ScrollBit bit : decimalBits) {
            String text = bit.getLastValue();
            if (TextUtils.isEmpty(text) || " ".equals(text)) {
                continue;
            }
            decimalNum++;
        }

        int integerWidth = measureDigitWidth(paint, bigTextSize) * intNum;
        int decimalWidth = 0;
        int dotWidth = 0;
        // The dot is counted only when at least one decimal digit remains at the end.
        if (decimalNum > 0) {
            decimalWidth = measureDigitWidth(paint, smallTextSize) * decimalNum;
            dotWidth = measureDotWidth(paint, smallTextSize);
        }
        // 给动画末期留足空间
        int extraWidth = 0;

        this.integerWidth = integerWidth;
        this.decimalWidth = decimalWidth;
        this.dotWidth = dotWidth;

        return integerWidth + extraWidth + dotWidth + decimalWidth + extraWidth;
    }

    private float getTextHeight(Paint paint) {
        paint.setTextSize(bigTextSize * ((TextPaint) paint).density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height at the big size, used as the vertical step between stacked values, so small
        // decimal digits roll by the same distance as the integer digits.
        return Math.abs(fm.ascent) + fm.descent + fm.leading;
    }

    private int measureDigitWidth(Paint paint, float textSize) {
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        // Leaves the paint at this size; callers that draw afterwards set the size again
        // themselves.
        return (int) paint.measureText("8");
    }

    private int measureDotWidth(Paint paint, float textSize) {
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        return (int) paint.measureText(".");
    }

    /**
     * 构建一个点
     *
     * @return
     */
    private ScrollBit createDotBit() {
        ScrollBit bit = new ScrollBit();
        bit.integer = false;
        boolean hasNumStart = false;
        boolean hasNumEnd = false;
        for (ScrollBit decimalBit : decimalBits) {
            String start = decimalBit.getFirstValue();
            String end = decimalBit.getLastValue();
            if (!TextUtils.isEmpty(start) && !" ".equals(start)) {
                hasNumStart = true;
            }
            if (!TextUtils.isEmpty(end) && !" ".equals(end)) {
                hasNumEnd = true;
            }
        }

        // Example: 1.5 rolling to 2 gives a decimal column running from "5" to " ", so only the
        // start has a digit and the dot rolls from "." to " ".
        if (hasNumStart & hasNumEnd) {
            bit.values = new String[]{"."};
        } else if (hasNumStart) {
            bit.values = new String[]{".", " "};
        } else if (hasNumEnd) {
            bit.values = new String[]{" ", "."};
        } else {
            // Neither end has a decimal digit, so the dot column holds only an empty string.
            bit.values = new String[]{""};
        }

        return bit;
    }

    private float getLeadingSpaceWidth(Paint paint) {
        if (leadingSpaceWidth >= 0) {
            return leadingSpaceWidth;
        }

        int emptyCursor = 0;
        // Counts the columns at the front that end as padding, e.g. 120 rolling to 9 gives "  9",
        // two leading spaces, so the offset is two digit widths.
        for (ScrollBit bit : integerBits) {
            String lastStr = bit.getLastValue();
            if (" ".equals(lastStr)) {
                emptyCursor++;
                continue;
            }
            break;
        }
        if (emptyCursor == 0) {
            leadingSpaceWidth = 0;
        } else {
            leadingSpaceWidth = measureDigitWidth(paint, bigTextSize) * emptyCursor;
        }
        return leadingSpaceWidth;
    }


    /**
     * One column of the rolling number: values lists the characters shown from start to end, and
     * the last entry is the final character.
     */
    static class ScrollBit {

        private boolean integer;  // 整数部分还是小数部分
        private String[] values;

        ScrollBit() {
        }

        ScrollBit(String start, String end, boolean integer) {
            this.integer = integer;
            // When either side is padding the column just moves between the two characters,
            // without rolling through digits.
            if (" ".equals(start) || " ".equals(end)) {
                values = new String[]{start, end};
                return;
            }
            try {
                int startInt = Integer.parseInt(start);
                int endInt = Integer.parseInt(end);
                // Counting down lists each digit in turn, e.g. 7 to 3 gives 7,6,5,4,3.
                if (startInt > endInt) {
                    int counts = startInt - endInt;
                    values = new String[counts + 1];
                    for (int i = 0; i <= counts; i++) {
                        values[i] = String.valueOf(startInt - i);
                    }
                } else if (startInt < endInt) {
                    // Counting up wraps downward through 0, e.g. 3 to 7 gives 13-7 = 6 steps:
                    // 3,2,1,0,9,8,7.
                    startInt += 10;
                    int counts = startInt - endInt;
                    values = new String[counts + 1];
                    for (int i = 0; i <= counts; i++) {
                        values[i] = String.valueOf((startInt - i) % 10);
                    }
                } else {
                    values = new String[]{start};
                }
            } catch (NumberFormatException e) {
                // If parsing fails, values stays null, which getLastValue and drawScrollBit treat
                // as an empty column.
                e.printStackTrace();
            }
        }

        final boolean getInteger() {
            return integer;
        }

        public final String[] getValues() {
            return values;
        }

        final String getLastValue() {
            if (values == null || values.length == 0) {
                return "";
            }
            return values[values.length - 1];
        }

        final String getFirstValue() {
            if (values == null || values.length == 0) {
                return "";
            }
            return values[0];
        }

    }

    /**
     * 应用字体
     *
     * @param paint
     */
    private void applyTypeface(Paint paint) {
        // Without a custom typeface the paint is left exactly as the caller gave it.
        if (typeface == null) {
            return;
        }
        int oldStyle = 0;
        final Typeface typeface = paint.getTypeface();
        if (typeface != null) {
            oldStyle = typeface.getStyle();
        }
        // Fake bold or skew is applied only for a style the paint's old typeface has and this one
        // lacks. It is only ever switched on here.
        int pendingStyle = oldStyle & ~this.typeface.getStyle();
        if ((pendingStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((pendingStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(this.typeface);
    }

}
