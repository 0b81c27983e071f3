package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.text.TextUtils;

/** Reads the colour strings that bubble texts come with. */
final class BubbleColors {

    private BubbleColors() {
    }

    static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
