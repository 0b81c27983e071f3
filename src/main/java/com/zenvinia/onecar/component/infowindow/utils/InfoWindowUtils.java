package com.zenvinia.onecar.component.infowindow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.component.infowindow.model.SubMessage;
import com.zenvinia.onecar.component.infowindow.model.SuperSubMessage;
import com.zenvinia.onecar.kit.TextBuilder;

import java.util.List;

/**
 * Stands in for the missing info-window helpers: joins the parts of a message into one string
 * (for content descriptions), turns a message into styled text (a TextBuilder: plain parts small
 * and black, the numbers larger and orange) and finds a marker on the map by its tag.
 */
public final class InfoWindowUtils {

    private InfoWindowUtils() {
    }

    /** The parts, each written out in order; null parts are left out. */
    public static String a(Object... parts) {
        return concat(parts);
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /** Text, then distance and unit highlighted, then extra; null when there is nothing to show. */
    public static TextBuilder buildTextBuilder(Context context, SubMessage message) {
        return buildTextBuilder(context, message, null);
    }

    /** Like buildTextBuilder(context, message), appended to the given builder when not null. */
    public static TextBuilder buildTextBuilder(Context context, SubMessage message, TextBuilder builder) {
        if (context == null || message == null) {
            return builder;
        }
        TextBuilder out = builder != null ? builder : new TextBuilder(context);
        boolean any = false;
        if (!TextUtils.isEmpty(message.getText())) {
            out.appendWithColorResource(message.getText(), R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            any = true;
        }
        if (message.getDistance() > 0) {
            out.appendWithColorResource(formatNumber(message.getDistance()), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
            if (!TextUtils.isEmpty(message.getUnit())) {
                out.appendWithColorResource(message.getUnit(), R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            }
            any = true;
        }
        if (!TextUtils.isEmpty(message.getExtra())) {
            out.appendWithColorResource(message.getExtra(), R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            any = true;
        }
        return any || builder != null ? out : null;
    }

    public static TextBuilder createTextBuilder(Context context, SubMessage message) {
        return buildTextBuilder(context, message, null);
    }

    /** Title, value (highlighted), unit and subtitle of a message; null when all are empty. */
    public static TextBuilder buildTextBuilder(Context context, SuperSubMessage message) {
        if (context == null || message == null) {
            return null;
        }
        TextBuilder out = new TextBuilder(context);
        boolean any = false;
        if (message.getTitle() != null && !TextUtils.isEmpty(message.getTitle().text)) {
            out.appendWithColorResource(message.getTitle().text, R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            any = true;
        }
        if (message.getValue() != null) {
            out.appendWithColorResource(formatNumber(message.getValue().amount), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
            any = true;
        }
        if (message.getUnit() != null && !TextUtils.isEmpty(message.getUnit().text)) {
            out.appendWithColorResource(message.getUnit().text, R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            any = true;
        }
        if (message.getSubtitle() != null && !TextUtils.isEmpty(message.getSubtitle().text)) {
            out.appendWithColorResource(message.getSubtitle().text, R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            any = true;
        }
        return any ? out : null;
    }

    private static String formatNumber(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /** The first marker of the map element group with this tag, or null. */
    public static Marker getMarker(String tag, Map map) {
        if (map == null || TextUtils.isEmpty(tag)) {
            return null;
        }
        List<IMapElement> elements = map.getElementGroup(tag);
        if (elements != null) {
            for (IMapElement element : elements) {
                if (element instanceof Marker) {
                    return (Marker) element;
                }
            }
        }
        return null;
    }

    public static Marker getMarkerByTag(String tag, Map map) {
        return getMarker(tag, map);
    }

    public static Marker getOneMarkerByTag(String tag, Map map) {
        return getMarker(tag, map);
    }

    public static Marker findMarker(Map map, String tag) {
        return getMarker(tag, map);
    }
}
