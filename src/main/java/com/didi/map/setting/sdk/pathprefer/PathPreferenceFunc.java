/*
 * Opens the route-preference dialog from an activity and decodes route-preference bit flags. Each
 * launcher checks its context and packs refer, bizType (when given) and an isUseStorage flag into
 * a Bundle. It then shows a new MapSettingPathPreferenceDialog under the tag pathprefrence through
 * the activity's support fragment manager. Each static is* helper tests one bit of a preference
 * int, and one value may carry several flags at once.
 */
package com.didi.map.setting.sdk.pathprefer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.MapSettingLog;

public class PathPreferenceFunc {

    public static final String MAP_SETTING_PATH_PREFERENCE = "setting_path_preference";

    public static final String MAP_SETTING_PATH_CLOSE_PREFERENCE = "setting_path_close_preference";

    /**
     * The string refer is not forwarded: this overload launches with refer 1 and passes only
     * bizType through.
     */
    public static void startChoosePathPreference(AppCompatActivity context, String refer, int bizType) {
        startChoosePathPreference(context, 1, bizType);
    }

    /**
     * A null activity is logged and nothing is shown. The dialog itself turns a refer of 0 into 1.
     */
    public static void startChoosePathPreference(AppCompatActivity context, int refer, int bizType) {
        if (context == null) {
            MapSettingLog.log2sd("PathPreferenceFunc", "startChoosePathPreference failed for context is null, refer = " + refer);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("refer", refer);
        bundle.putInt("bizType", bizType);
        bundle.putBoolean("isUseStorage", true);
        MapSettingPathPreferenceDialog fragment = new MapSettingPathPreferenceDialog();
        fragment.setArguments(bundle);
        fragment.show(context.getSupportFragmentManager(), "pathprefrence");
    }

    /**
     * Behaves like the AppCompatActivity overload: the string refer is ignored and refer 1 is
     * used.
     */
    public static void startChoosePathPreference(FragmentActivity context, String refer, int bizType) {
        startChoosePathPreference(context, 1, bizType);
    }

    public static void startChoosePathPreference(FragmentActivity context, int refer, int bizType) {
        if (context == null) {
            MapSettingLog.log2sd("PathPreferenceFunc", "startChoosePathPreference failed for context is null, refer = " + refer);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("refer", refer);
        bundle.putInt("bizType", bizType);
        bundle.putBoolean("isUseStorage", true);
        MapSettingPathPreferenceDialog fragment = new MapSettingPathPreferenceDialog();
        fragment.setArguments(bundle);
        fragment.show(context.getSupportFragmentManager(), "pathprefrence");
    }

    /**
     * Accepts any Context but shows the dialog only for a FragmentActivity, and it logs and drops
     * null or any other context. No bizType is put in the arguments, refer is fixed at 1, and the
     * string appears only in log messages.
     */
    public static void startChoosePathPreference(Context context, String refer) {
        if (context == null) {
            MapSettingLog.log2sd("PathPreferenceFunc", "startChoosePathPreference failed for context is null, refer = " + refer);
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            MapSettingLog.log2sd("PathPreferenceFunc", "startChoosePathPreference failed for context is not FragmentActivity, refer = " + refer);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("refer", 1);
        bundle.putBoolean("isUseStorage", true);
        MapSettingPathPreferenceDialog fragment = new MapSettingPathPreferenceDialog();
        fragment.setArguments(bundle);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "pathprefrence");

    }

    /**
     * Tests bit 0 (value 1). For preference 19 (binary 10011) this is true, as are isAvoidCharge
     * and isAvoidJam, while isTimeFirst and isHighWayFirst are false.
     */
    public static boolean isAutoRec(int preference) {
        if ((preference & (1 << 0)) == 1) {
            return true;
        }
        return false;
    }

    /**
     * 躲避收费
     */
    public static boolean isAvoidCharge(int preference) {
        if ((preference & (1 << 1)) == 2) {
            return true;
        }
        return false;
    }

    /**
     * 高速优先
     */
    public static boolean isHighWayFirst(int preference) {
        // Uses bit 3 (value 8), while time-first uses bit 2, so the bit order differs from the
        // method order.
        if ((preference & (1 << 3)) == 8) {
            return true;
        }
        return false;
    }

    /**
     * 时间优先
     */
    public static boolean isTimeFirst(int preference) {
        if ((preference & (1 << 2)) == 4) {
            return true;
        }
        return false;
    }

    /**
     * 躲避拥堵
     */
    public static boolean isAvoidJam(int preference) {
        if ((preference & (1 << 4)) == 16) {
            return true;
        }
        return false;
    }

    /**
     * 未知
     */
    public static boolean isUnknown(int preference) {
        // True only when no bits are set. A value holding only an unrecognised bit, such as 32, is
        // not unknown, yet it matches none of the other tests.
        if (preference == 0) {
            return true;
        }
        return false;
    }

}
