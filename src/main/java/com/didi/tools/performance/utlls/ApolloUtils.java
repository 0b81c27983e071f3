/*
 * Reads the "app_speed_monitor" remote toggle and pulls experiment parameters from it, logging
 * each result. Each method fetches the toggle afresh. When the toggle does not allow, no parameter
 * is read and the method returns an empty config or false.
 */
package com.didi.tools.performance.utlls;

import com.didi.tools.performance.scheme.utils.Logger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtils {

    public static  String getNetConfig() {
        IToggle toggle = Apollo.getToggle("app_speed_monitor", false);
        String config = "";
        if (toggle.allow()){
            config = toggle.getExperiment().getParam("page_config", "");
        }
        Logger.get().info("runtime-page ", "apollo netConfig  " + config);
        return config;
    }

    public static  boolean isLaunchSpeedEnable() {
        IToggle toggle = Apollo.getToggle("app_speed_monitor", false);
        boolean enable = false;
        if (toggle.allow()){
            String isEnable = toggle.getExperiment().getParam("is_launch_speed_enable", "0");
            // Only the exact string "1" enables the feature. A missing parameter defaults to "0",
            // and any other value such as "true" also yields false.
            enable = isEnable.equals("1");
        }
        Logger.get().info("runtime-page ", "apollo isLaunchSpeedEnable  " + enable);
        return enable;
    }

    public static  boolean isPageSpeedEnable() {
        IToggle toggle = Apollo.getToggle("app_speed_monitor", false);
        boolean enable = false;
        if (toggle.allow()){
            String isEnable = toggle.getExperiment().getParam("is_page_speed_enable", "0");
            enable = isEnable.equals("1");
        }
        Logger.get().info("runtime-page ", "apollo isPageSpeedEnable  " + enable);
        return enable;
    }
}
