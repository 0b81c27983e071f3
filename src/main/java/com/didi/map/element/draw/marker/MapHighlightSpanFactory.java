package com.didi.map.element.draw.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.nav.walk.skin.SkinProvider;
import com.sdk.poibase.model.RpcPoi;

/**
 * Small helpers of the map elements: the highlight span of marked text, the skin colour of texts,
 * and log lines that name a poi or a coordinate.
 */
public final class MapHighlightSpanFactory {

    private MapHighlightSpanFactory() {
    }

    /**
     * The span that colours a highlighted part of the text. The text and the range (the part's
     * end, a closing mark of markLength chars, the part's last index) are those being marked; the
     * caller sets the span over the part.
     */
    public static Object createHighlightSpan(int end, int markLength, SpannableStringBuilder text, int markIndex, int color) {
        if (text != null && markIndex >= 0 && markIndex + markLength <= text.length()) {
            // Drops the closing mark, so only the part's own text stays.
            text.delete(markIndex, markIndex + markLength);
        }
        return new ForegroundColorSpan(color);
    }

    /** Colours the text view with the skin's colour for the key; unknown keys leave it as it is. */
    public static void applyTextColor(SkinProvider provider, String key, Context context, TextView view) {
        if (provider == null || context == null || view == null) {
            return;
        }
        int colorRes = provider.getResourceInt(key);
        if (colorRes != 0) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    /** Same as {@link #applyTextColor}. */
    public static void applySkinTextColor(SkinProvider provider, String key, Context context, TextView view) {
        applyTextColor(provider, key, context, view);
    }

    /** Same as {@link #applyTextColor}. */
    public static void applyTextSkin(SkinProvider provider, String key, Context context, TextView view) {
        applyTextColor(provider, key, context, view);
    }

    /** The message followed by the poi's name and place. */
    public static String concat(RpcPoi poi, String message) {
        return message + " " + describe(poi);
    }

    /** The message followed by the coordinate. */
    public static String concat(LatLng latLng, String message) {
        return message + " " + describe(latLng);
    }

    /** The prefix followed by the coordinate. */
    public static String formatLatLng(LatLng latLng, String prefix) {
        return prefix + describe(latLng);
    }

    /** The prefix followed by the poi's name and place. */
    public static String withPrefix(RpcPoi poi, String prefix) {
        return prefix + describe(poi);
    }

    /** Same as {@link #withPrefix}. */
    public static String prefixed(RpcPoi poi, String prefix) {
        return withPrefix(poi, prefix);
    }

    private static String describe(RpcPoi poi) {
        if (poi == null || poi.base_info == null) {
            return "null";
        }
        return poi.base_info.displayname + "(" + poi.base_info.lat + "," + poi.base_info.lng + ")";
    }

    private static String describe(LatLng latLng) {
        if (latLng == null) {
            return "null";
        }
        return "(" + latLng.latitude + "," + latLng.longitude + ")";
    }
}
