/*
 * Maps input from 0 to 1 by linear interpolation between evenly spaced table samples; the table
 * needs at least two entries.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.view.animation.Interpolator;

public class PayLookupTableInterpolator implements Interpolator {

    private final float step;
    private final float[] table;

    public PayLookupTableInterpolator(float[] table) {
        this.table = table;
        this.step = 1.0f / (table.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // With five entries the step is 0.25; an input of 0.6 gives position 2 and weight 0.4, so
        // the result lies 40% of the way from table[2] to table[3].
        int position = Math.min((int) (input * (table.length - 1)), table.length - 2);

        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return table[position] + weight * (table[position + 1] - table[position]);
    }

}
