/*
 * Collects small helpers for the departure screens: coordinate-system and requester-type
 * selection, hex color checking, building styled text from a ContentAndColor, and two show-once
 * dialog flags kept in the native cache. parseContentAndColor relies on matchColor to decide which
 * items get a color span.
 */
package com.didi.map.synctrip.departure.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.didi.common.map.MapVendor;
import com.didi.sdk.util.CacheSharedPreferences;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncDepartureCommonUtils {

    /**
     * Cache keys for the two dialog flags; a stored "1" means the dialog should no longer be
     * shown.
     */
    private static final String PARAM_KEY_DISPLAY_DEPARTURE_CONFIRM_DIALOG = "sync_display_departure_confirm_dialog";
    private static final String PARAM_KEY_DISPLAY_DEPARTURE_ACTIVITY_QUIT_DIALOG = "sync_display_departure_activity_quit_dialog";

    /**
     * Only MapVendor.GOOGLE maps to wgs84; every other vendor, and null, gives gcj02.
     */
    public static String convert2CoordinateType(MapVendor mapVendor) {
        String coordType = "gcj02";
        if (mapVendor == MapVendor.GOOGLE) {
            coordType = "wgs84";
        }
        return coordType;
    }

    /**
     * Returns "2" or "3" for the two listed package names and "1" in every other case, including a
     * null context or package name.
     */
    public static String getRequesterType(Context ctx) {
        if (ctx != null) {
            String packageName = WsgSecInfo.packageName(ctx.getApplicationContext());
            if (packageName != null) {
                if (packageName.equals("com.garvidor.didi.gsui")) {
                    return "2";
                }
                if (packageName.equals("com.didi.es.psngr")) {
                    return "3";
                }
            }
        }
        return "1";
    }

    /**
     * Accepts only # followed by exactly 6 or 8 hex digits in either case: #1A2B3C and #FF1A2B3C
     * pass, while #FFF and 1A2B3C fail. Null or empty gives false.
     */
    public static boolean matchColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        // #AARRGGBB或者#RRGGBB
        Pattern pt1 = Pattern.compile("^#([0-9a-fA-F]{6})$");
        Pattern pt2 = Pattern.compile("^#([0-9a-fA-F]{8})$");
        Matcher mt1 = pt1.matcher(color);
        Matcher mt2 = pt2.matcher(color);
        return mt1.matches() || mt2.matches();
    }

    /**
     * Applies each attribute's color when matchColor accepts it, and bold when font_type is 1,
     * over location to location + length. Any exception, such as a range past the end of the text
     * or a null attribute list, stops the loop, and the text is returned with only the spans set
     * so far.
     */
    public static SpannableString parseContentAndColor(ContentAndColor info) {
        if (info == null || info.content == null) {
            return new SpannableString("");
        }
        String contentStr = info.content;
        List<AddressAttribute> contentAttributeStr = info.contentattribute;
        SpannableString styledText = new SpannableString(contentStr);
        try {
            for (AddressAttribute item : contentAttributeStr) {
                if (item != null && matchColor(item.color)) {
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor(item.color)), item.location,
                            item.location + item.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (item != null && item.font_type == 1) {
                    styledText.setSpan(new StyleSpan(Typeface.BOLD),
                            item.location, item.location + item.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {

        }
        return styledText;
    }

    /**
     * Shows the dialog unless the cached flag equals "1", ignoring case, so an unset key means
     * display.
     */
    public static boolean isDisplayDepartureConfirmDialog() {
        String flag = CacheSharedPreferences.getInstance().getNativeCache(PARAM_KEY_DISPLAY_DEPARTURE_CONFIRM_DIALOG);
        return !"1".equalsIgnoreCase(flag);
    }

    /**
     * Passing false stores "1", after which isDisplayDepartureConfirmDialog returns false; passing
     * true stores "0" and restores display.
     */
    public static void setDisplayDepartureConfirmDialog(boolean display) {
        CacheSharedPreferences.getInstance().setNativeCache(PARAM_KEY_DISPLAY_DEPARTURE_CONFIRM_DIALOG, display ? "0" : "1");
    }

    /**
     * Same rule as the confirm dialog, under its own key.
     */
    public static boolean isDisplayDepartureActivityQuitDialog() {
        String flag = CacheSharedPreferences.getInstance().getNativeCache(PARAM_KEY_DISPLAY_DEPARTURE_ACTIVITY_QUIT_DIALOG);
        return !"1".equalsIgnoreCase(flag);
    }

    public static void setDepartureActivityQuitDialog(boolean display) {
        CacheSharedPreferences.getInstance().setNativeCache(PARAM_KEY_DISPLAY_DEPARTURE_ACTIVITY_QUIT_DIALOG, display ? "0" : "1");
    }
}
