package com.didi.map.element.draw.marker;

import android.content.Context;
import android.widget.TextView;

import com.didi.nav.walk.skin.SkinProvider;

/** Applies a skin to views. */
public final class SkinViewUtils {

    private SkinViewUtils() {
    }

    /** Colours the text view with the skin's colour for the key. */
    public static void applySkin(SkinProvider provider, String key, Context context, TextView view) {
        MapHighlightSpanFactory.applyTextColor(provider, key, context, view);
    }
}
