/*
 * Replaces the span's characters with a number whose digits scroll from a start number to the
 * number the span covers as progress goes from 0 to 1. The start number is the text or value given
 * to a constructor. On the first getSize or draw, prepareBits pads both numbers to equal length
 * per part and builds one ScrollBit per position listing the characters to roll through. getSize
 * and draw share thresholds: up to 0.7 every position takes width, above 0.8 only positions with a
 * visible final character, and in between the width is interpolated. draw paints the integer bits,
 * a dot and the decimal bits in turn.
 */
package com.zenvinia.onecar.lorretro.weiget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 主要功能增加前导空字串占位，并且在滚动的时候不滚动前导的空字串。
 *
 */

public class ScrollNumberSpan extends ReplacementSpan {
    /**
     * -1 means no numeric start; prepareBits derives the direction and start text from value only
     * when it is at least 0.
     */
    public float value = -1;
    public String text;
    /**
     * Set only by prepareBits when value is at least 0; with the text constructor it stays false
     * unless assigned directly.
     */
    public boolean ascending; // 计算数字递增还是递减
    /**
     * At exactly 1, drawBit stops rolling and draws only the final characters.
     */
    public float progress; // 滚动进度 0-1
    /**
     * Both arrays stay null until prepareBits and are never rebuilt once set, so later changes to
     * text or the covered characters do not change what is drawn.
     */
    public ScrollBit[] integerBits; // bits对应一位数字的滚动
    public ScrollBit[] decimalBits;
    public final float integerTextSize, decimalTextSize;
    public final int color;
    public final Typeface typeface;
    /**
     * -1 means not yet measured; the first measurement is kept for the span's lifetime.
     */
    public float cachedLeadingWidth = -1;
    public float cachedIntegerBitsWidth;
    public float cachedDecimalBitsWidth;
    public float cachedDotWidth;
    /**
     * One character position; digits runs from the starting character to the final one.
     */
    public static class ScrollBit {
        public String[] digits; // 滚动路上会经历哪些数字，最后一位是实际显示的
        public boolean integer;

        public ScrollBit() {

        }

        /**
         * Empty when digits was never set, which happens when the constructor cannot parse a
         * character that is neither a space nor a digit.
         */
        public final String getDisplayText() {
            if (digits == null || digits.length == 0) {
                return "";
            }
            return digits[digits.length - 1];
        }

        /**
         * Ascending rolls up through 0 to 9 and descending rolls down, wrapping past zero when
         * needed; e.g. ascending 7 to 2 gives 7,8,9,0,1,2, and descending 2 to 7 gives
         * 2,1,0,9,8,7.
         */
        public ScrollBit(String textBit,String valueBit, boolean integer, boolean ascending) {
            this.integer = integer;
            // A padding space on either side cannot be parsed, so the bit just switches between
            // the two characters; e.g. " " to "5" gives [" ", "5"].
            if (!" ".equals(textBit) && !" ".equals(valueBit)) {
                try {
                    int fromInt = Integer.parseInt(textBit);
                    int toInt = Integer.parseInt(valueBit);
                    if (ascending) {
                        if (fromInt > toInt) {
                            digits = new String[10 + toInt - fromInt + 1];
                            for (int i = 0; i <= 10 + toInt - fromInt; i++) {
                                digits[i] = String.valueOf((fromInt + i) % 10);
                            }
                        } else if (fromInt < toInt) {
                            digits = new String[toInt - fromInt + 1];
                            for (int i = 0; i <= toInt - fromInt; i++) {
                                digits[i] = String.valueOf(fromInt + i);
                            }
                        } else {
                            digits = new String[1];
                            digits[0] = textBit;
                        }
                    } else {
                        if (fromInt > toInt) {
                            digits = new String[fromInt - toInt + 1];
                            for (int i = 0; i <= fromInt - toInt; i++) {
                                digits[i] = String.valueOf(fromInt - i);
                            }
                        } else if (fromInt < toInt) {
                            digits = new String[10 + fromInt - toInt + 1];
                            for (int i = 0; i <= 10 + fromInt - toInt; i++) {
                                digits[i] = String.valueOf((fromInt + 10 - i) % 10);
                            }
                        } else {
                            digits = new String[1];
                            digits[0] = textBit;
                        }
                    }
                } catch (NumberFormatException ignore) {
                }
            } else {
                digits = new String[] {textBit, valueBit};
            }
        }
    }

    /**
     * A color of 0 leaves the paint's own color in place when drawing.
     */
    public ScrollNumberSpan(String text, float progress, float integerTextSize, float decimalTextSize, int color, Typeface typeface) {
        super();
        this.progress = progress;
        this.text = text;
        this.integerTextSize = integerTextSize;
        this.decimalTextSize = decimalTextSize;
        this.color = color;
        this.typeface = typeface;
    }

    /**
     * The start text is Float.toString(value), e.g. 3f gives "3.0", and no color is applied.
     */
    public ScrollNumberSpan(float value, float progress, float integerTextSize, float decimalTextSize, Typeface typeface) {
        this(Float.toString(value), progress, integerTextSize, decimalTextSize, 0, typeface);
        this.value = value;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // prepareBits returns at once after its first call; the typeface is applied before
        // measuring so widths use it.
        prepareBits(charSequence, start, end);
        applyTypeface(paint);
        if (this.color != 0) {
            paint.setColor(color);
        }
        x += getPadding();
        // 整体需要向左平移一些
        if (progress > 0.8f && progress < 1) {
            x -= measureLeadingWidth(paint);
        } else if (progress > 0.7f && progress <= 0.8f) {
            double ratio = (progress - 0.7) / (0.8 - 0.7);
            x -= measureLeadingWidth(paint) * ratio;
        }
        int digitWidth = measureDigitWidth(paint, integerTextSize);
        int dotW = measureDigitWidth(paint, decimalTextSize);
        // The measure calls above reset the paint's text size, so the integer size is set again
        // before reading font metrics.
        paint.setTextSize(integerTextSize * ((TextPaint) paint).density);
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // r is one line's height and the vertical step between rolled characters.
        float r = fontMetrics.descent + fontMetrics.leading + Math.abs(fontMetrics.ascent);
        // 先画整数位
        for (ScrollBit bit : integerBits) {
            if (drawBit(canvas, bit, x, y, r, paint)) {
                x += digitWidth;
            }
        }
        if (decimalBits.length > 0) {
            // 画点
            ScrollBit bit = new ScrollBit();
            bit.integer = false;
            boolean left = false, right = false;
            // left is true when some decimal position starts with a digit, and right when one ends
            // with a digit; so the dot stays, rolls away as [".", " "], or rolls in as [" ", "."].
            for (ScrollBit b : decimalBits) {
                String l = "";
                if (b.digits != null && b.digits.length != 0) {
                    l = b.digits[0];
                }
                String r1 = b.getDisplayText();
                if (!TextUtils.isEmpty(l) && !" ".equals(l)) {
                    left = true;
                }
                if (!TextUtils.isEmpty(r1) && !" ".equals(r1)) {
                    right = true;
                }
            }
            if (left & right) {
                bit.digits = new String[]{"."};
            } else if (left) {
                bit.digits = new String[]{".", " "};
            } else if (right) {
                bit.digits = new String[]{" ", "."};
            } else {
                bit.digits = new String[]{""};
            }
            // x moves past the dot only when drawBit drew it, by the dot's width at decimal size.
            if (drawBit(canvas, bit, x, y, r, paint)) {
                paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);
                x += (int) paint.measureText(".");
            }
            // 区别于点前后分别画
            for (ScrollBit bit1 : decimalBits) {
                // dotW holds the width of an "8" at the decimal size, not the dot's width.
                if (drawBit(canvas, bit1, x, y, r, paint)) {
                    x += dotW;
                }
            }
        }
    }

    /**
     * Returns whether the caller should advance x by one digit width; at progress 1 a blank final
     * character returns false, so no gap is left.
     */
    public final boolean drawBit(Canvas canvas, ScrollBit bit, float x, int y, float r, Paint paint) {
        paint.setTextSize((bit.integer ? integerTextSize : decimalTextSize) * ((TextPaint) paint).density);
        if (progress == 1) {
            // 滚动完了
            String text = bit.getDisplayText();
            if (TextUtils.isEmpty(text) || " ".equals(text)) {
                return false;
            }
            canvas.drawText(text, 0, 1, x, y, paint);
            return true;
        } else {
            String []texts = bit.digits;
            if (texts == null || texts.length == 0) {
                return false;
            }
            canvas.save();
            // y的含义比较奇怪，是基线的，转到头的位置
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The clip reaches from the ascent line to the baseline and is one "8" wide, so only
            // the character on the baseline row shows.
            canvas.clipRect(x, y + (int)(fontMetrics.ascent), x + (int) paint.measureText("8"), y);
            for (int i = 0; i < texts.length; i++) {
                int top;
                // With 6 entries ascending, progress 0 gives top = i*r with entry 0 on the
                // baseline, and progress 1 gives top = (i - 5)*r with entry 5 there; descending
                // mirrors this.
                if (ascending) {
                    top = (int) (i * r + (0 - (texts.length - 1)) * r * progress);
                } else {
                    top = (int) (r * (texts.length - 1) * progress - i * r);
                }
                canvas.drawText(texts[i], 0, 1, x, top + y, paint);
            }
            canvas.restore();
            return true;
        }

    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getPadding() {
        return 10;
    }

    /**
     * Fake bold and skew are set on the paint and not cleared here; e.g. a bold paint typeface
     * with a regular span typeface gives need = BOLD and thus fake bold.
     */
    public final void applyTypeface(Paint text) {
        if (this.typeface == null) {
            return;
        }
        int typefaceStyle = 0;
        Typeface oldTypeface = text.getTypeface();
        if (oldTypeface != null) {
            typefaceStyle = oldTypeface.getStyle();
        }

        // Bold and italic are faked only when the paint's current typeface carries the style and
        // this typeface lacks it.
        int need = typefaceStyle & ~this.typeface.getStyle();
        if ((need & Typeface.BOLD) != 0) {
            text.setFakeBoldText(true);
        }

        if ((need & Typeface.ITALIC) != 0) {
            text.setTextSkewX(-0.25f);
        }

        text.setTypeface(this.typeface);
    }

    public static String buildSpaces(int spaceNum) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < spaceNum; i++) {
            spaces.append(" ");
        }
        return spaces.toString();
    }

    /**
     * Counts integer positions whose final text is a space, up to the first that is not; e.g.
     * start "123" and covered "5" pad to "  5", giving two digit widths.
     */
    public final float measureLeadingWidth(Paint paint) {
        // 前导空数
        if (cachedLeadingWidth >= 0) {
            return cachedLeadingWidth;
        }
        int spaceCount = 0;
        for (ScrollBit scrollBit : integerBits) {
            if (" ".equals(scrollBit.getDisplayText())) {
                spaceCount++;
            } else {
                break;
            }
        }
        if (spaceCount == 0) {
            cachedLeadingWidth = 0;
        } else {
            cachedLeadingWidth = measureDigitWidth(paint, integerTextSize) * spaceCount;
        }
        return cachedLeadingWidth;
    }

    /**
     * Counts only positions with a visible final character and adds the dot only when some decimal
     * is visible; e.g. start "12.25" with covered "5.5" gives 20 padding plus one integer width,
     * one dot and one decimal width.
     */
    public final int measureDisplayWidth(Paint paint) {
        int integerCount = 0;
        for (ScrollBit bit : integerBits) {
            String text = bit.getDisplayText();
            if (TextUtils.isEmpty(text) || " ".equals(text)) {
                continue;
            }
            integerCount++;
        }
        int decimalCount = 0;
        for (ScrollBit bit : decimalBits) {
            String text = bit.getDisplayText();
            if (TextUtils.isEmpty(text) || " ".equals(text)) {
                continue;
            }
            decimalCount++;
        }
        int w = (int) (getPadding() * 2);
        int integerTextWidth = measureDigitWidth(paint, integerTextSize) * integerCount;
        int decimalTextWidth = 0, dotWidth = 0;
        if (decimalCount > 0) {
            decimalTextWidth = measureDigitWidth(paint, decimalTextSize) * decimalCount;
            paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);
            dotWidth = (int) paint.measureText(".");
        }
        cachedIntegerBitsWidth = integerTextWidth;
        cachedDecimalBitsWidth = decimalTextWidth;
        cachedDotWidth = dotWidth;
        w += integerTextWidth;
        w += dotWidth;
        w += decimalTextWidth;
        return w;
    }

    /**
     * Counts every position, blank ones included, and the dot whenever there are decimal
     * positions.
     */
    public final int measureStaticWidth(Paint paint) {
        int digitWidth = measureDigitWidth(paint, integerTextSize);
        int dotW = 0, decimalWidth = 0;
        if (decimalBits.length > 0) {
            decimalWidth = measureDigitWidth(paint, decimalTextSize) * decimalBits.length;
            paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);
            dotW = (int) paint.measureText(".");
        }
        int w = (int) (getPadding() * 2);
        w += digitWidth * integerBits.length;
        w += dotW;
        w += decimalWidth;
        return w;
    }

    public float getCachedIntegerBitsWidth() {
        return cachedIntegerBitsWidth;
    }

    public float getCachedDotWidth() {
        return cachedDotWidth;
    }

    public float getCachedDecimalBitsWidth() {
        return cachedDecimalBitsWidth;
    }

    /**
     * Between 0.7 and 0.8 the width moves linearly from static to display width; e.g. static 100
     * and display 60 at 0.75 give 100 + (-40)*0.5 = 80.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        prepareBits(text, start, end);
        applyTypeface(paint);
        if (progress > 0.8f) {
            return measureDisplayWidth(paint);
        } else if (progress <= 0.8f && progress > 0.7f) {
            // 宽度渐变
            int staticWidth = measureStaticWidth(paint);
            int displayWidth = measureDisplayWidth(paint);
            return (int) (staticWidth + (displayWidth - staticWidth) * (progress - 0.7) / (0.8 - 0.7));
        } else {
            return measureStaticWidth(paint);
        }
    }

    /**
     * Sets the paint's text size as a side effect; sizes are scaled by the TextPaint's density, so
     * paint must be a TextPaint.
     */
    public static int measureDigitWidth(Paint paint, float textSize) {
        paint.setTextSize(textSize * ((TextPaint) paint).density);
        return (int) paint.measureText("8");
    }

    /**
     * The covered characters are the end number. When value is at least 0, ascending becomes
     * whether the covered number is larger, and a parse failure leaves it unchanged.
     */
    public final void prepareBits(CharSequence text, int start, int end) {
        if (integerBits != null && decimalBits != null) {
            return ;
        }
        if (value >= 0) {
            try {
                String from = text.subSequence(start, end).toString();
                ascending = Float.parseFloat(from) > value;
                this.text = Float.toString(value);
            } catch (Exception e) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(this.text)) {
            return;
        }

        String[] integerAndDecimal = this.text.split("\\.");
        String integerOld = integerAndDecimal[0];
        String decimalOld = "";
        if (integerAndDecimal.length >= 2) {
            decimalOld = integerAndDecimal[1];
        }

        String[] integerAndDecimal1 = text.subSequence(start, end).toString().split("\\.");
        String integerNew = integerAndDecimal1[0];
        String decimalNew = "";
        if (integerAndDecimal1.length >= 2) {
            decimalNew = integerAndDecimal1[1];
        }
        // E.g. start "8.25" to "12.5", ascending: integers pad to " 8" and "12", giving [" ","1"]
        // and 8,9,0,1,2; decimals pad to "25" and "5 ", giving 2,3,4,5 and ["5"," "].
        int integerMaxLength = Math.max(integerOld.length(), integerNew.length());
        integerOld = buildSpaces(integerMaxLength - integerOld.length()) + integerOld;
        integerNew = buildSpaces(integerMaxLength - integerNew.length()) + integerNew;
        integerBits = new ScrollBit[integerMaxLength];
        for (int i = 0; i < integerMaxLength; i++) {
            integerBits[i] = new ScrollBit(integerOld.substring(i, i+ 1), integerNew.substring(i, i+ 1), true, ascending);
        }
        int decimalMaxLength = Math.max(decimalOld.length(), decimalNew.length());
        decimalOld = new StringBuilder(decimalOld).append(buildSpaces(decimalMaxLength - decimalOld.length())).toString();
        decimalNew = new StringBuilder(decimalNew).append(buildSpaces(decimalMaxLength - decimalNew.length())).toString();
        decimalBits = new ScrollBit[decimalMaxLength];
        for (int i = 0; i < decimalMaxLength; i++) {
            decimalBits[i] = new ScrollBit(decimalOld.substring(i, i+ 1), decimalNew.substring(i, i+ 1), false, ascending);
        }
    }

}
