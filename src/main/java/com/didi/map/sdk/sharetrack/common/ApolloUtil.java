/*
 * Reads feature toggles and their parameters by name through Apollo, fetching the toggle again on
 * every call. The boolean switches simply return the toggle's b() result. The number getters cast
 * c().a(name, default) to Integer only when b() holds, and otherwise return that same default. The
 * sctx test-settings flags count as on only when their parameter equals getConstant().
 */
package com.didi.map.sdk.sharetrack.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {
    public static boolean isNaviStartVoiceNew() {
        IToggle toggle = Apollo.a("navi_start_voice_new");
        if (toggle.b()) {
            return true;
        }
        return false;
    }

    public static int getVoiceSpeak() {
        IToggle toggle = Apollo.a("navi_start_voice_new");
        if (toggle.b()) {
            // The cast throws ClassCastException if the stored parameter is not an Integer.
            return ((Integer) toggle.c().a("speak", (Object) 0)).intValue();
        }
        return 0;
    }

    public static int getVoiceTimeout() {
        IToggle toggle = Apollo.a("navi_start_voice_new");
        if (toggle.b()) {
            return ((Integer) toggle.c().a("timeout", (Object) 600000)).intValue();
        }
        // A switched-off toggle yields the same 600000 that is passed as the lookup default.
        return 600000;
    }

    public static boolean isUseDriverLoc() {
        IToggle toggle = Apollo.a("android_psgr_sctx_use_driver_loc");
        if (toggle.b()) {
            return true;
        }
        return false;
    }

    public static boolean isShowToast() {
        Integer isValid;
        IToggle toggle = Apollo.a("android_psgr_sctx_test_settings");
        // Short-circuiting checks null before intValue, so a missing value returns false rather
        // than throwing.
        if (!toggle.b() || (isValid = (Integer) toggle.c().a("is_showToast", (Object) 0)) == null || isValid.intValue() != getConstant()) {
            return false;
        }
        return true;
    }

    /**
     * The value, 1, that marks a test-settings flag as on.
     */
    public static int getConstant() {
        return 1;
    }

    /**
     * Whether the car is drawn from progress-based car points instead of raw fixes (toggle
     * is_car_point of the sctx test settings).
     */
    public static boolean isCarPointEnabled() {
        IToggle toggle = Apollo.a("android_psgr_sctx_test_settings");
        if (!toggle.b()) {
            return false;
        }
        Integer value = (Integer) toggle.c().a("is_car_point", (Object) 0);
        return value != null && value.intValue() == getConstant();
    }

    /** Whether debug toasts about the car data source are shown (same settings, is_debug_toast). */
    public static boolean isDebugToastEnabled() {
        IToggle toggle = Apollo.a("android_psgr_sctx_test_settings");
        if (!toggle.b()) {
            return false;
        }
        Integer value = (Integer) toggle.c().a("is_debug_toast", (Object) 0);
        return value != null && value.intValue() == getConstant();
    }
}
