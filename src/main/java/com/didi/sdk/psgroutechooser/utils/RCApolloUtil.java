/*
 * Reads route-chooser switches and parameters from the Apollo toggle service. Each getter fetches
 * a named toggle and reads a parameter from its experiment only when the toggle allows it;
 * otherwise it returns a fixed fallback. The two route-preference getters pair an
 * underscore-separated type list with an underscore-separated name list into an ordered map.
 */
package com.didi.sdk.psgroutechooser.utils;

import androidx.annotation.Nullable;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.LinkedHashMap;

public class RCApolloUtil {

    @Nullable
    public static String[] splitByUnderscore(@Nullable String value) {
        return value != null && value.length() != 0 ? value.split("_") : null;
    }

    public static String getEntranceName() {
        IToggle toggle = Apollo.getToggle("psg_multi_routes_name_entrance");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // The fallback label is the same whether the toggle is off or the parameter is
            // missing.
            return experiment.getParam("extranceName", "路线偏好");
        } else {
            return "路线偏好";
        }
    }

    @Nullable
    public static LinkedHashMap<String, String> getOnTripRoutePrefer() {
        IToggle toggle = Apollo.getToggle("all_process_prefer_route_drive");
        LinkedHashMap<String, String> prefers = null;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String typeParam = experiment.getParam("type", "");
            String nameParam = experiment.getParam("name", "");
            String[] types = splitByUnderscore(typeParam);
            String[] names = splitByUnderscore(nameParam);
            // Both lists must be non-empty and of equal length, otherwise null is returned. For
            // example, type "1_2" with name "Fast_Cheap" gives {1=Fast, 2=Cheap} in that order. A
            // repeated type keeps its first position and takes the later name.
            if (types != null && names != null && types.length != 0 && names.length != 0 && types.length == names.length) {
                prefers = new LinkedHashMap<>();

                for(int index = 0; index < types.length; ++index) {
                    prefers.put(types[index], names[index]);
                }
            }
        }

        return prefers;
    }

    @Nullable
    public static LinkedHashMap<String, String> getPickRoutePrefer() {
        // Same pairing as getOnTripRoutePrefer, read from a different toggle.
        IToggle toggle = Apollo.getToggle("all_process_prefer_route");
        LinkedHashMap<String, String> prefers = null;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String typeParam = experiment.getParam("type", "");
            String nameParam = experiment.getParam("name", "");
            String[] types = splitByUnderscore(typeParam);
            String[] names = splitByUnderscore(nameParam);
            if (types != null && names != null && types.length != 0 && names.length != 0 && types.length == names.length) {
                prefers = new LinkedHashMap<>();

                for(int index = 0; index < types.length; ++index) {
                    prefers.put(types[index], names[index]);
                }
            }
        }

        return prefers;
    }

    public static String getTestPort() {
        IToggle toggle = Apollo.getToggle("bubble_page_settings_for_test");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // An empty string stands for no test port, both when the toggle is off and when the
            // parameter is absent.
            String testPort = experiment.getParam("test_port_trip", "");
            return testPort;
        } else {
            return "";
        }
    }

    public static int getTripDataLoopInterval() {
        IToggle toggle = Apollo.getToggle("android_psg_trip_multi_route_data_loop_toggle");
        if (toggle.allow()) {

            IExperiment experiment = toggle.getExperiment();
            // The parameter is in seconds, raised to at least 3 and returned in milliseconds: 1
            // gives 3000, 5 gives 5000, and a disabled toggle also gives 3000.
            int intervalSeconds = experiment.getParam("loop_interval", 3);
            return (intervalSeconds < 3 ? 3 : intervalSeconds) * 1000;
        } else {
            return 3000;
        }
    }

    public static boolean isAllowDisplayMapLog() {
        // These flags come straight from the toggle's allow state, with no experiment parameter.
        return Apollo.getToggle("gray_map_logo_view").allow();
    }

    public static boolean isCheckNetwork() {
        return Apollo.getToggle("check_network_before_choose_route").allow();
    }

    public static boolean isShowDialog() {
        return Apollo.getToggle("android_psg_multi_route_dialog_toggle").allow();
    }

    public static boolean isShowOnTripRoutePrefer() {
        IToggle toggle = Apollo.getToggle("all_process_prefer_route_drive");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // Only a value of exactly 1 turns the button on, and a missing parameter reads as 0.
            int showButton = experiment.getParam("show_btn_drive", 0);
            return showButton == 1 ? true : false;
        } else {
            return false;
        }
    }

    public static boolean isShowPickRoutePrefer() {
        IToggle toggle = Apollo.getToggle("all_process_prefer_route");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            int showButton = experiment.getParam("show_btn_pick", 0);
            return showButton == 1 ? true : false;
        } else {
            return false;
        }
    }

    public static boolean isUseOffline() {
        IToggle toggle = Apollo.getToggle("bubble_page_settings_for_test");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String offline = experiment.getParam("is_offline_trip", "false");
            // Only the exact lowercase string "true" enables offline mode.
            return offline.equals("true");
        } else {
            return false;
        }
    }

    public static boolean isUsePushChannel() {
        IToggle toggle = Apollo.getToggle("android_psg_trip_multi_route_data_loop_toggle");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // A missing parameter defaults to 1, so an allowed toggle enables push unless the
            // parameter sets another value; a disabled toggle always disables it.
            int usePush = experiment.getParam("is_use_push", 1);
            return usePush == 1 ? true : false;
        } else {
            return false;
        }
    }

    public static boolean isUseRabbitNetForBubblePreSetting() {
        return Apollo.getToggle("bubble_preference_setting_network_control").allow();
    }
}
