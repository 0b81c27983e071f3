/*
 * Draws a number as a row of rolling digits that animate from the float value to the span's own
 * text as progress goes from 0 to 1. splitBits pairs each start digit with a target digit,
 * right-aligning integer parts and left-aligning decimal parts, and each ScrollBit holds the strip
 * of characters to roll through. draw slides every strip by progress inside a one-digit clip.
 * getSize and draw both narrow the span between progress 0.7 and 0.8, so leading blank integer
 * cells drop away. Both callbacks first build the bits and set the typeface on the shared paint.
 */
package com.didi.payment.sign.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public class NumberSpan extends ReplacementSpan {

    /**
     * Start number whose String.valueOf form supplies each bit's first digit; the replaced text
     * supplies the last.
     */
    public final float value;
    /**
     * Sizes are multiplied by the paint's density before use, so the paint passed in must be a
     * TextPaint.
     */
    public final float integerTextSize;
    public final float decimalTextSize;
    public final Typeface typeface;

    /**
     * Null until the first getSize or draw call builds them from the replaced text. After that
     * they are reused as is.
     */
    public ScrollBit[] integerBits;
    public ScrollBit[] decimalBits;
    /**
     * At exactly 1, only target digits are drawn, with no clipping. Below 1, each strip is
     * scrolled partway, and above 0.7 the width shrinks toward the non-blank digits.
     */
    public float progress;

    /**
     * Filled by measureScrollWidth and returned by the getters below. They stay zero until getSize
     * runs with progress above 0.7.
     */
    public float cachedIntegerWidth;
    public float cachedDecimalWidth;
    public float cachedDotWidth;

    /**
     * A negative value means not yet measured; the first measureLeadingWidth call stores the width
     * for the span's lifetime.
     */
    public float cachedLeadingWidth = -1;

    public NumberSpan(float value, float progress, float integerTextSize, float decimalTextSize, Typeface typeface) {
        this.progress = progress;
        this.value = value;
        this.integerTextSize = integerTextSize;
        this.decimalTextSize = decimalTextSize;
        this.typeface = typeface;
    }

    /**
     * Only stores the value; nothing here redraws or remeasures.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getCachedIntegerBitsWidth() {
        return cachedIntegerWidth;
    }

    public float getCachedDecimalBitsWidth() {
        return cachedDecimalWidth;
    }

    public float getCachedDotWidth() {
        return cachedDotWidth;
    }

    /**
     * A count of zero or less gives an empty string.
     */
    public static String repeatSpaces(int count) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * As a side effect, sets the paint's text size to the given size times density. It then
     * returns the width of "8", truncated to int, as one digit cell.
     */
    public static int measureDigitWidth(Paint paint, float textSizeDp) {
        paint.setTextSize(textSizeDp * ((TextPaint) paint).density);
        return (int) paint.measureText("8");
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        this.splitBits(text, start, end);
        this.applyTypeface(paint);

        // Above 0.8, only non-blank target digits take space. From 0.7 to 0.8 the width moves
        // linearly from every slot to that: full 100, scroll 80 and progress 0.75 give 100 + 0.5 ×
        // (−20) = 90.
        if (progress > 0.8f) {
            return measureScrollWidth(paint);
        } else if (progress > 0.7f && progress <= 0.8f) {
            int fullWidth = measureAllBitsWidth(paint);
            int scrollWidth = measureScrollWidth(paint);
            int deltaWidth = scrollWidth - fullWidth;
            double deltaScrollProgress = (progress - 0.7) / (0.8 - 0.7);
            return (int) (deltaScrollProgress * deltaWidth + fullWidth);
        } else {
            return measureAllBitsWidth(paint);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseLine, int bottom, Paint paint) {
        this.splitBits(text, start, end);
        this.applyTypeface(paint);

        final float integerOffset = 0;

        // shift left by the width of the leading blank digits
        if (progress > 0.8f && progress < 1f) {
            // Leading blank cells are still drawn below 1, so moving x left by their width puts
            // them outside the narrowed span. At exactly 1, drawBit skips them instead.
            x = x + integerOffset - measureLeadingWidth(paint);
        } else if (progress > 0.7f && progress <= 0.8f) {
            // shrink from start position
            double numberOfParts = 0.8 - 0.7;
            // The shift grows linearly from 0 at progress 0.7 to the full leading width at 0.8,
            // matching the width change in getSize.
            double delta = measureLeadingWidth(paint);
            x = (float) (x + integerOffset - (progress - 0.7) * delta / numberOfParts);
        } else {
            // At 0.7 or below, and at exactly 1, x stays put.
            x += integerOffset;
        }

        float lineOffset;

        // Digit widths are taken before the size is set back to the integer size, because
        // measureDigitWidth changes the paint's size.
        int intWidth = measureDigitWidth(paint, integerTextSize);
        int decWidth = measureDigitWidth(paint, decimalTextSize);
        paint.setTextSize(integerTextSize * ((TextPaint) paint).density);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This is one line's height at the integer size. Every strip, decimals included, steps by
        // this amount per digit.
        lineOffset = fontMetrics.descent + Math.abs(fontMetrics.ascent) + fontMetrics.leading;

        // A bit that draws nothing returns false, so its cell collapses and later digits move
        // left.
        for (ScrollBit bit : integerBits) {
            if (drawBit(canvas, bit, x, baseLine, lineOffset, paint)) {
                x += intWidth;
            }
        }

        // The dot is a rolling bit of its own, so it can appear or vanish with the decimals.
        if (decimalBits.length > 0) {
            ScrollBit dotBit = new ScrollBit();
            dotBit.isInteger = false;

            boolean primaryHasValue, targetHasValue;
            primaryHasValue = targetHasValue = false;
            // Checks whether any decimal start digit (values[0]) or target digit (the last value)
            // is non-blank.
            for (ScrollBit bit : decimalBits) {
                String primary;
                if (bit.values == null || bit.values.length == 0) {
                    primary = "";
                } else {
                    primary = bit.values[0];
                }
                String target = bit.getDisplayValue();
                if (!TextUtils.isEmpty(primary) && !" ".equals(primary)) {
                    primaryHasValue = true;
                }
                if (!TextUtils.isEmpty(target) && !" ".equals(target)) {
                    targetHasValue = true;
                }
            }

            // When both sides have decimals, the dot stays fixed. Only a start side rolls the dot
            // out to a blank, only a target side rolls it in, and neither leaves an empty value.
            if (primaryHasValue & targetHasValue) {
                dotBit.values = new String[]{"."};
            } else if (primaryHasValue) {
                dotBit.values = new String[]{".", " "};
            } else if (targetHasValue) {
                dotBit.values = new String[]{" ", "."};
            } else {
                dotBit.values = new String[]{""};
            }
            if (drawBit(canvas, dotBit, x, baseLine, lineOffset, paint)) {
                // The dot advances x by the width of "." at decimal size, not by a digit cell.
                paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);
                x += (int) paint.measureText(".");
            }

            for (ScrollBit bit : decimalBits) {
                if (drawBit(canvas, bit, x, baseLine, lineOffset, paint)) {
                    x += decWidth;
                }
            }
        }
    }

    public final boolean drawBit(Canvas canvas, ScrollBit bit, float x, int baseLine, float lineOffset, Paint paint) {
        // Each bit picks its own size, so integer and decimal digits differ in height while
        // sharing one baseline.
        paint.setTextSize((bit.isInteger ? integerTextSize : decimalTextSize) * ((TextPaint) paint).density);

        // At the end, only the target character is drawn, without clipping. A blank or empty
        // target returns false, so the caller gives it no space.
        if (progress == 1f) {
            String target = bit.getDisplayValue();
            if (TextUtils.isEmpty(target) || " ".equals(target)) {
                return false;
            }
            canvas.drawText(target, 0, 1, x, baseLine, paint);
            return true;
        } else {
            // A bit whose digit text failed to parse has no values and takes no space.
            if (bit.values == null || bit.values.length == 0) {
                return false;
            }
            canvas.save();
            int charWidth = (int) paint.measureText("8");
            // Clips to one digit cell, from the ascent line down to the baseline, so only the
            // digit passing through it shows.
            canvas.clipRect(x, baseLine + (int) paint.getFontMetrics().ascent, x + charWidth, baseLine);

            for (int i = 0; i < bit.values.length; ++i) {
                // The strip starts with values[0] on the baseline and each later value one line
                // higher; progress slides it down by (n−1) lines times progress. With 4 values, a
                // 40 px line and progress 0.5, linePos is 60: value 1 sits 20 below the baseline
                // and value 2 sits 20 above, so both are partly visible.
                float totalLineOffset = (bit.values.length - 1) * lineOffset;
                float linePos = totalLineOffset * progress;
                int lineY = (int) (linePos - (i * lineOffset));
                canvas.drawText(bit.values[i], 0, 1, x, baseLine + lineY, paint);
            }

            canvas.restore();
            // Returns true even for a blank strip, so during the roll every cell keeps its width.
            return true;
        }
    }

    /**
     * Counts integer bits whose target is a single space, up to the first that is not, and
     * multiplies by one digit width. A target of " 9" against a start of "12" gives one cell.
     */
    public final float measureLeadingWidth(Paint paint) {
        if (cachedLeadingWidth >= 0) {
            return cachedLeadingWidth;
        }
        int width = 0;
        for (ScrollBit bit : integerBits) {
            String target = bit.getDisplayValue();
            if (!" ".equals(target)) {
                break;
            } else {
                ++width;
            }
        }
        if (width == 0) {
            cachedLeadingWidth = 0;
        } else {
            int widthPerBit = measureDigitWidth(paint, integerTextSize);
            cachedLeadingWidth = widthPerBit * width;
        }
        return cachedLeadingWidth;
    }

    /**
     * Counts only bits with a non-blank target, and adds a dot only when some decimal target is
     * non-blank. It stores the three parts for the getters.
     */
    public final int measureScrollWidth(Paint paint) {
        int integerNonEmptyBits = 0;
        for (ScrollBit bit : integerBits) {
            String target = bit.getDisplayValue();
            if (TextUtils.isEmpty(target) || " ".equals(target)) {
                continue;
            }
            integerNonEmptyBits += 1;
        }
        int decimalNonEmptyBits = 0;
        for (ScrollBit bit : decimalBits) {
            String target = bit.getDisplayValue();
            if (TextUtils.isEmpty(target) || " ".equals(target)) {
                continue;
            }
            decimalNonEmptyBits += 1;
        }

        int intWidth = measureDigitWidth(paint, integerTextSize);
        int intTotalWidth = intWidth * integerNonEmptyBits;
        int decimalTotalWidth = 0;
        int dotWidth = 0;
        if (decimalNonEmptyBits > 0) {
            int decWidth = measureDigitWidth(paint, decimalTextSize);
            decimalTotalWidth = decWidth * decimalNonEmptyBits;
            paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);

            dotWidth = (int) paint.measureText(".");
        }

        cachedIntegerWidth = intTotalWidth;
        cachedDecimalWidth = decimalTotalWidth;
        cachedDotWidth = dotWidth;
        return intTotalWidth + decimalTotalWidth + dotWidth;
    }

    /**
     * Counts every slot, blank or not, plus a dot whenever any decimal slots exist. This is the
     * width before narrowing.
     */
    public final int measureAllBitsWidth(Paint paint) {
        int intWidth = measureDigitWidth(paint, integerTextSize);
        int decimalTotalWidth = 0;
        int dotWidth = 0;
        if (decimalBits.length > 0) {
            int decWidth = measureDigitWidth(paint, decimalTextSize);
            decimalTotalWidth = decWidth * decimalBits.length;
            paint.setTextSize(decimalTextSize * ((TextPaint) paint).density);
            dotWidth = (int) paint.measureText(".");
        }
        int intTotalWidth = intWidth * integerBits.length;
        int fullWidth = intTotalWidth + dotWidth + decimalTotalWidth;
        return fullWidth;
    }

    public float getPadding() {
        return 0;
    }

    /**
     * A start of "12.5" (from value 12.5f) and text "9.75" give integer strings "12" and " 9", so
     * the bits are 1→blank and 2→9. The decimal strings are "5 " and "75", so the bits are 5→7 and
     * blank→5. Padding integers on the left and decimals on the right lines the digits up by place
     * value.
     */
    public final void splitBits(CharSequence text, int start, int end) {
        // split only once
        if (integerBits != null && decimalBits != null) {
            return;
        }

        String[] digits = String.valueOf(this.value).split("\\.");
        String valueIntegerDigits = digits[0];
        String valueDecimalDigits = digits.length >= 2 ? digits[1] : "";

        digits = text.subSequence(start, end).toString().split("\\.");
        String targetIntegerDigits = digits[0];
        String targetDecimalDigits = digits.length >= 2 ? digits[1] : "";

        // pad integer digits
        int maxIntegerWidth = Math.max(valueIntegerDigits.length(), targetIntegerDigits.length());
        valueIntegerDigits = repeatSpaces(maxIntegerWidth - valueIntegerDigits.length()) + valueIntegerDigits;
        targetIntegerDigits = repeatSpaces(maxIntegerWidth - targetIntegerDigits.length()) + targetIntegerDigits;
        integerBits = new ScrollBit[maxIntegerWidth];
        for (int i = 0; i < integerBits.length; ++i) {
            final String integerPrimary = valueIntegerDigits.substring(i, i + 1);
            final String integerTarget = targetIntegerDigits.substring(i, i + 1);

            ScrollBit bit = new ScrollBit(integerPrimary, integerTarget, true);
            integerBits[i] = bit;
        }

        int maxDecimalWidth = Math.max(valueDecimalDigits.length(), targetDecimalDigits.length());

        // pad decimal digits
        valueDecimalDigits = valueDecimalDigits + repeatSpaces(maxDecimalWidth - valueDecimalDigits.length());
        targetDecimalDigits = targetDecimalDigits + repeatSpaces(maxDecimalWidth - targetDecimalDigits.length());
        decimalBits = new ScrollBit[maxDecimalWidth];
        for (int i = 0; i < decimalBits.length; ++i) {
            String decimalPrimary = valueDecimalDigits.substring(i, i + 1);
            String decimalTarget = targetDecimalDigits.substring(i, i + 1);

            ScrollBit bit = new ScrollBit(decimalPrimary, decimalTarget, false);
            decimalBits[i] = bit;
        }
    }

    /**
     * Synthesizes only the styles that the paint's current typeface has and the target lacks. A
     * bold-italic paint given a plain target gets fake bold and a -0.25 skew, while a null current
     * typeface adds neither. A null target leaves the paint alone.
     */
    public final void applyTypeface(Paint paint) {
        final Typeface target = this.typeface;
        if (null == target) {
            return;
        }
        Typeface old = paint.getTypeface();
        // Bold and skew are synthesized only for styles set on the paint's current typeface but
        // missing from the target.
        final int oldStyle = (old != null) ? old.getStyle() : 0;
        final int need = oldStyle & ~target.getStyle();

        if ((need & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((need & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(target);
    }

    /**
     * One digit position: values is the strip of characters to roll through, with the start digit
     * first and the target last.
     */
    public static class ScrollBit {
        public String[] values;
        public boolean isInteger;

        /**
         * Returns the target character, or an empty string when parsing left no strip.
         */
        public final String getDisplayValue() {
            if (values == null || values.length == 0) {
                return "";
            }
            return values[values.length - 1];
        }

        public ScrollBit() {
        }

        public ScrollBit(String primary, String target, boolean isInteger) {
            this.isInteger = isInteger;
            // A blank on either side gives a two-step strip from start to target, without counting
            // through digits.
            if (" ".equals(primary) || " ".equals(target)) {
                values = new String[] {primary, target};
            } else {
                // A non-digit character, such as a minus sign, makes parsing throw and leaves
                // values null, so the bit draws nothing.
                try {
                    int primaryInt = Integer.parseInt(primary);
                    int targetInt = Integer.parseInt(target);
                    String[] values;
                    // Counting down: 5 to 2 gives 5, 4, 3, 2.
                    if (primaryInt > targetInt) {
                        // scroll down
                        int total = primaryInt - targetInt;
                        values = new String[total + 1];

                        for (int i = 0; i <= total; ++i) {
                            values[i] = String.valueOf(primaryInt - i);
                        }
                    } else if (primaryInt < targetInt) {
                        // scroll up

                        // must wrap around first
                        primaryInt += 10;

                        // Adding 10 lets the strip count down through 0. For 2 to 9, that gives 12
                        // − 9 = 3 steps, which are 2, 1, 0, 9 after the modulo.
                        int total = primaryInt - targetInt;
                        values = new String[total + 1];

                        for (int i = 0; i <= total; ++i) {
                            values[i] = String.valueOf((primaryInt - i) % 10);
                        }
                    } else {
                        // Equal digits give a one-value strip that stays still.
                        values = new String[]{primary,};
                    }
                    this.values = values;
                } catch (NumberFormatException exception) {
                }
            }
        }
    }
}
