/*
 * Supplies the daytime resource ids for the skin keys through one shared instance. getResourceInt
 * maps each key to an R.color or R.drawable id with a string switch and returns the caller's
 * default for any other key. It returns ids, not loaded colors or drawables, so the calling view
 * resolves each id itself as the kind its key names.
 */
package com.didi.nav.walk.skinprovider;

import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinProvider;

public class WalkNavDaySkinProvider extends SkinProvider {

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, on the
     * first getInstance call or direct field access, and the JVM runs that initialization once, so
     * concurrent first calls see one instance.
     */
    public static class DaySkinProviderHolder {
        public static final WalkNavDaySkinProvider instance = new WalkNavDaySkinProvider();
    }

    public static WalkNavDaySkinProvider getInstance() {
        return DaySkinProviderHolder.instance;
    }

    /**
     * Example: getResourceInt(BTN_ZOOM_ALL_DRAWABLE, -1) returns the zoom-all day drawable id,
     * while getResourceInt("unknown", -1) reaches default and returns -1.
     */
    @Override
    public int getResourceInt(String key, int defaultValue) {
        // The String switch compares by hashCode and then equals, so keys are case-sensitive:
        // "btnzoomallicon" would fall to default.
        switch (key) {
            case NORMAL_CARD_TEXT_COLOR:
                return R.color.didi_walk_nav_white_alpha_70;
            case NORMAL_CARD_BACKGROUND_COLOR:
                return R.color.didi_walk_nav_card_bg_day;
            case NORMAL_CARD_HIGHLIGHT_TEXT_COLOR:
                return R.color.white;
            case NORMAL_CARD_GPS_STRONG_DRAWABLE:
                return R.drawable.didi_walk_nav_status_bar_gps_white;
            case NORMAL_CARD_GPS_WEAK_DRAWABLE:
                return R.drawable.didi_walk_nav_status_bar_gps_red;
             case NORMAL_CARD_GPS_WEAK_TEXT_COLOR:
                return R.color.didi_walk_nav_gps_tip_red_color;

            case BOTTOM_CARD_BACKGROUND_DRAWABLE:
                return R.drawable.didi_walk_nav_full_bottom_card_bg;
            case BOTTOM_CARD_NORMAL_TEXT_COLOR:
                return R.color.didi_walk_nav_black;
            case BOTTOM_CARD_LINE_BACKGROUND_COLOR:
                return R.color.didi_walk_nav_bottom_card_line_bg_day;
            case BOTTOM_CARD_CANCEL_TEXT_COLOR:
                return R.color.didi_walk_nav_bottom_card_cancel_text_day;
            case BOTTOM_CARD_EXIT_NAV_TEXT_COLOR:
                return R.color.didi_walk_nav_bottom_card_exit_nav_text_day;
            case BOTTOM_CARD_CLOSE_CONFIRM_BG:
                return R.drawable.didi_walk_nav_bottom_card_close_confirm_bg_day;
            case BOTTOM_RECOVERY_TEXT_COLOR:
                return R.color.didi_walk_nav_bottom_recovery_text_bg_day;
            case BOTTOM_CARD_NORMAL_ETA_EDA_TEXT_COLOR:
                return R.color.didi_walk_nav_text_pink;

            case BTN_AR_BTN_DRAWABLE:
                return R.drawable.didi_walk_nav_full_btn_ar_icon;
            case BTN_ZOOM_ALL_DRAWABLE:
                return R.drawable.didi_walk_nav_full_btn_zoom_all_day_icon;
            case BTN_ZOOM_BACK_DRAWABLE:
                return R.drawable.didi_walk_nav_full_btn_zoom_back_day_icon;

            case STATUS_BAR_BG_DRAWABLE:
                return R.drawable.didi_walk_nav_status_bar_day_bg;
            case STATUS_BAR_VOICE_DRAWABLE:
                return R.drawable.didi_walk_nav_status_voice_day_icon;
            case STATUS_BAR_TEXT_COLOR:
                return R.color.didi_walk_nav_status_day_text_color;
            case STATUS_BAR_BATTERY_DRAWABLE:
                return R.drawable.didi_walk_nav_status_battery_day_white_clip;
            case STATUS_BAR_BATTERY_BG_DRAWABLE:
                return R.drawable.didi_walk_nav_status_battery_bg_day_icon;
            case STATUS_BAR_BATTERY_CHARGE_BG_DRAWABLE:
                return R.drawable.didi_walk_nav_status_battery_charge_bg_day_icon;
            case STATUS_BAR_BATTERY_CHARGE_DRAWABLE:
                return R.drawable.didi_walk_nav_status_charge_day_icon;

            // Both full-walk button keys return the same drawable id, so changing one entry does
            // not change the other key's result.
            case FULL_WALK_BUTTON_BG_DRAWABLE:
                return R.drawable.didi_walk_nav_full_button_icon_bg;
            case FULL_WALK_BUTTON_WIDGET_BG_DRAWABLE:
                return R.drawable.didi_walk_nav_full_button_icon_bg;
            case WALK_FULL_NAV_BTN_BG:
                return R.drawable.didi_walk_nav_full_btn_day_bg;
            default:
                return defaultValue;
        }
    }
}
