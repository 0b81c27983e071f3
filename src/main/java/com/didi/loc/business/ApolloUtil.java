/*
 * Reads remote toggles for location start-up behaviour and for the home page location interval, in
 * milliseconds.
 */
package com.didi.loc.business;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * @Description: 配置参数
 */
public class ApolloUtil {
    public static boolean isEnableBoostLocationOpt() {
        IToggle toggle = Apollo.getToggle("map_loc_duid_startinfo_cold_boot_experiment");
        return toggle.allow();
    }

    public static boolean isEnableBoostLocation() {
        IToggle toggle = Apollo.getToggle("map_starting_android_coldboot_location_req");
        return toggle.allow();
    }

    public static long getHomePageInterval() {
        // Default of 31 seconds, used when the toggle is off, the parameter is empty, or its JSON
        // cannot be read.
        long time = 3 * 10 + 1;
        IToggle toggle = Apollo.getToggle("app_loc_interval");
        String experimentVal = "";
        if (toggle.allow()) {
            experimentVal = toggle.getExperiment().getParam("interval_config", "");
        }
        if (TextUtils.isEmpty(experimentVal)) {
            return time * 1000;
        }
        int data = 0;
        try {
            JSONObject object = new JSONObject(experimentVal);
            // A missing or non-integer "home_page" throws, which falls back to the default of
            // 31000 ms.
            data = object.getInt("home_page");
        } catch (Exception exception) {
            return time * 1000;
        }
        // The configured value is turned into seconds as value*3+2, then into milliseconds; for
        // example, home_page 5 gives (15+2)*1000 = 17000. The long literal keeps the
        // multiplication in long arithmetic.
        return (data * 3l + 2) * 1000;
    }
}
