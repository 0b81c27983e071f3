/*
 * Builds ColorStateLists from a single base color, deriving the disabled, pressed, checked and
 * unchecked colors by changing the alpha byte or using fixed greys.
 */
package com.didi.map.setting.sdk.widget;

import android.content.res.ColorStateList;

public class ColorUtils {

    public static ColorStateList createPrimaryColorStateList(int color) {
        // ColorStateList returns the first matching state set, so the disabled rows must stay
        // ahead of the pressed and checked rows. The last two rows cover every remaining state.
        // With an opaque input the subtraction changes only the alpha byte, for example 0xFF2196F3
        // - 0xE1000000 = 0x1E2196F3.
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled},
                {android.R.attr.state_checked, android.R.attr.state_pressed},
                {-android.R.attr.state_checked, android.R.attr.state_pressed},
                {android.R.attr.state_checked},
                {-android.R.attr.state_checked}
        }, new int[]{
                color - 0xE1000000,
                0x10000000,
                color - 0xD0000000,
                0x20000000,
                color - 0xD0000000,
                0x20000000
        });
    }

    public static ColorStateList createSecondaryColorStateList(int color) {
        // The same first-match ordering applies here. Checked-and-enabled forces full opacity with
        // | 0xFF000000, and both pressed rows give alpha 0x66 for an opaque input.
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed, -android.R.attr.state_checked},
                {android.R.attr.state_pressed, android.R.attr.state_checked},
                {android.R.attr.state_checked},
                {-android.R.attr.state_checked}
        }, new int[]{
                color - 0xAA000000,
                0xFFBABABA,
                color - 0x99000000,
                color - 0x99000000,
                color | 0xFF000000,
                0xFFEEEEEE
        });
    }

}
