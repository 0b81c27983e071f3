/*
 * Piecewise-linear interpolator over evenly spaced samples covering input 0 to 1. Subclasses
 * supply the table, which needs at least two entries.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.view.animation.Interpolator;

abstract class FinPayLookupTableInterpolator implements Interpolator  {
    public final float[] table;
    public final float step;

    public FinPayLookupTableInterpolator(float[] array) {
        this.table = array;
        this.step = 1.0F / (array.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F)
            return 1.0F;
        if (input <= 0.0F)
            return 0.0F;
        // Picks the sample at or below the input, capped at length - 2 so that index + 1 stays
        // valid. Eleven entries and input 0.25 give index 2 and fraction 0.5, the midpoint of
        // entries 2 and 3.
        int index = Math.min((int)(input * (this.table.length - 1)), this.table.length - 2);
        float stepSize = this.step;
        float low = this.table[index];
        float fraction = (input - index * stepSize) / stepSize;
        float high = this.table[(index + 1)];
        return low + fraction * (high - low);
    }
}
