/*
 * Scales span text by scale and shifts its baseline according to the chosen TextAlignment,
 * applying the same change when measuring and drawing so layout and rendering agree.
 */
package com.zenvinia.onecar.utils;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public class ScaleSpan extends RelativeSizeSpan {
    private float scale = 1.0F;
    private TextAlignment alignment;

    /**
     * Leaves alignment null and scale at 1.0, so updateDrawState neither shifts nor resizes the
     * text.
     */
    protected ScaleSpan() {
        super(0.0F);
    }

    public ScaleSpan(float scale, TextAlignment alignment) {
        super(scale);
        this.scale = scale;
        this.alignment = alignment;
    }

    public enum TextAlignment {
        ALIGNMENT_TOP,
        ALIGNMENT_CENTER,
        ALIGNMENT_BOTTOM
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Computed before the size changes. Example: size 40, descent 10, scale 1.5 give sizeGap
        // 30 and diff 15; CENTER adds 7 (7.5 truncated), TOP adds 15, BOTTOM adds 3.
        float sizeGap = tp.getTextSize() - tp.descent();
        float diff = (scale - 1) * sizeGap;
        if (alignment == TextAlignment.ALIGNMENT_CENTER) {
            tp.baselineShift = (int) (tp.baselineShift + (diff / 2));
        } else if (alignment == TextAlignment.ALIGNMENT_TOP) {
            tp.baselineShift = (int) (tp.baselineShift + diff);
        } else if (alignment == TextAlignment.ALIGNMENT_BOTTOM) {
            tp.baselineShift = (int) (tp.baselineShift + diff / 4);
        }
        tp.setTextSize(tp.getTextSize() * scale);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        updateDrawState(p);
    }
}
