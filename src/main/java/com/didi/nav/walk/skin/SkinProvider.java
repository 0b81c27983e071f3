/*
 * Defines the string keys for skinned colors and drawables and an abstract lookup from a key to an
 * Android resource id. The day and night subclasses supply the mapping, and views receive a
 * provider through onSkin and look up ids by these keys.
 */
package com.didi.nav.walk.skin;

public abstract class SkinProvider {
    /**
     * Keys are matched by exact, case-sensitive string equality in the subclasses' switch
     * statements, so the string values, not the constant names, must match; the values mix
     * snake_case and camelCase.
     */
    public static final String NORMAL_CARD_TEXT_COLOR = "normal_card_text";
    public static final String NORMAL_CARD_BACKGROUND_COLOR = "normal_card_background";
    public static final String NORMAL_CARD_HIGHLIGHT_TEXT_COLOR = "normal_card_highlight_text";
    public static final String NORMAL_CARD_GPS_STRONG_DRAWABLE = "normal_card_gps";
    public static final String NORMAL_CARD_GPS_WEAK_DRAWABLE = "normal_card_gps_weak";
    public static final String NORMAL_CARD_GPS_WEAK_TEXT_COLOR = "normal_card_gps_weak_text";

    public static final String BOTTOM_CARD_BACKGROUND_DRAWABLE = "bottom_card_bg";
    public static final String BOTTOM_CARD_CANCEL_TEXT_COLOR = "bottom_card_cancel_text";
    public static final String BOTTOM_CARD_NORMAL_TEXT_COLOR = "bottom_card_normal_text";
    public static final String BOTTOM_CARD_LINE_BACKGROUND_COLOR = "bottom_card_line_bg";
    public static final String BOTTOM_CARD_EXIT_NAV_TEXT_COLOR = "bottom_card_exit_nav_text";
    public static final String BOTTOM_RECOVERY_TEXT_COLOR = "bottom_recovery_text_bg";
    public static final String BOTTOM_CARD_NORMAL_ETA_EDA_TEXT_COLOR = "bottom_card_normal_eta_eda_text";
    public static final String BOTTOM_CARD_CLOSE_CONFIRM_BG = "bottom_card_close_confirm_bg";

    public static final String BTN_AR_BTN_DRAWABLE = "btn_ar_icon";
    public static final String BTN_ZOOM_ALL_DRAWABLE = "btnZoomAllIcon";
    public static final String BTN_ZOOM_BACK_DRAWABLE = "btnZoomBackIcon";

    public static final String STATUS_BAR_BG_DRAWABLE = "statusBarBgIcon";
    public static final String STATUS_BAR_TEXT_COLOR = "statusBarTextColor";
    public static final String STATUS_BAR_BATTERY_DRAWABLE = "statusBarBatteryIcon";
    public static final String STATUS_BAR_BATTERY_BG_DRAWABLE = "statusBarBatteryBgIcon";
    public static final String STATUS_BAR_BATTERY_CHARGE_DRAWABLE = "statusBarBatteryChargeIcon";
    public static final String STATUS_BAR_BATTERY_CHARGE_BG_DRAWABLE = "statusBarBatteryChargeBgIcon";
    public static final String STATUS_BAR_VOICE_DRAWABLE = "statusBarVoiceIcon";

    public static final String FULL_WALK_BUTTON_BG_DRAWABLE = "full_walk_widget";
    public static final String FULL_WALK_BUTTON_WIDGET_BG_DRAWABLE = "full_walk_button_widget";
    public static final String WALK_FULL_NAV_BTN_BG = "walkFullNavBtnBg";

    /**
     * Falls back to 0 for any key the subclass does not map, e.g. getResourceInt("missing")
     * returns 0.
     */
    public int getResourceInt(String key) {
        return getResourceInt(key, 0);
    }

    /**
     * Subclasses return a resource id for a known key and defaultValue otherwise; in the shown
     * subclasses a null key throws NullPointerException from the String switch.
     */
    public abstract int getResourceInt(String key, int defaultValue);

}
