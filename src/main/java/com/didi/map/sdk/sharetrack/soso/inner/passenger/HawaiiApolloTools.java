/*
 * Reads feature switches and settings for the passenger-side code. Each method looks up an IToggle
 * by key through Apollo.a, reads it with b(), and for some keys also reads values through
 * c().a(key, fallback). Every call does a fresh lookup and nothing is cached, so callers see
 * whatever the toggle returns at that moment. Three methods share the key
 * android_sctx_abnormal_monitor: the on/off switch, the distance threshold and the check interval,
 * all of which MonitorCenter uses.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class HawaiiApolloTools {

    /**
     * 拼车消除最近路线
     */
    public static boolean isCarpoolEraseRouteEnabled() {
        // Each call looks the toggle up again by its key and returns b() directly; the other
        // boolean getters here follow the same pattern with their own keys.
        IToggle toggle = Apollo.a("android_carpool_sctx_erase_route_toggle");
        return toggle.b();
    }

    /**
     * 计数上报开关
     */
    public static boolean isCountUploadEnabled() {
        IToggle toggle = Apollo.a("sctx_count_upload");
        return toggle.b();
    }

    /**
     * 是否开启测试线上接口
     */
    public static IToggle getDebugUrlToggle() {
        return Apollo.a("android_sctx_debug_url_setting_toggle");
    }

    /**
     * 获取测试环境 IP
     */
    public static String getTestUrlIp(IToggle toggle) {
        // A null toggle, or one whose b() is false, yields the empty string rather than null, so
        // callers can test the result with isEmpty.
        if (toggle == null) {
            return "";
        }
        if (toggle.b()) {
            return toggle.c().a("test_url_ip", "");
        }
        return "";
    }

    /**
     * 接口透传红绿灯开关
     */
    public static boolean isTrafficLightEnabled() {
        IToggle toggle = Apollo.a("android_psg_sctx_route_traffic_light_toogle");
        return toggle.b();
    }

    public static boolean isTrafficEventShown() {
        IToggle toggle = Apollo.a("android_passenger_show_traffic_event_in_sctx");
        return toggle.b();
    }

    public static boolean isRouteNameShown() {
        IToggle toggle = Apollo.a("android_passenger_sctx_show_route_name");
        return toggle.b();
    }

    public static boolean isNetCarPlatformRouteShown() {
        IToggle toggle = Apollo.a("android_passenger_net_car_platform_show_route");
        return toggle.b();
    }

    public static boolean isAbnormalMonitorEnabled() {
        IToggle toggle = Apollo.a("android_sctx_abnormal_monitor");
        return toggle.b();
    }

    public static int getEraseFailThreshold() {
        IToggle toggle = Apollo.a("android_sctx_abnormal_monitor");
        // When b() is false the fixed value 20 is returned; 20 is also the fallback argument
        // handed to a() for the eraseFail key. MonitorCenter compares its truncated point distance
        // against this number.
        if (toggle.b()) {
            return toggle.c().a("eraseFail", 20);
        }
        return 20;
    }

    public static int getMonitorIntervalMs() {
        IToggle toggle = Apollo.a("android_sctx_abnormal_monitor");
        if (toggle.b()) {
            int result = toggle.c().a("interval", 3);
            // The configured value is multiplied by 1000, so an interval of 5 gives 5000. Zero or
            // a negative value falls back to 3000, the same result the default of 3 produces.
            return result > 0 ? result * 1000 : 3000;
        }
        return 3000;
    }

    /**
     * 避免画绕路线发送开关
     */
    public static boolean isAvoidCircleRouteDisabled() {
        IToggle toggle = Apollo.a("android_psg_sctx_avoid_circle_route_toggle");
        // Inverted: this returns true when b() is false for the key, so a true result means the
        // avoid-circle-route toggle is off.
        return !toggle.b();
    }
    /**
     * 地图埋点(com_map_*)上报开关
     */
    public static boolean isOmegaReportEnabled() {
        IToggle toggle = Apollo.a("android_sctx_omega_report_toggle");
        return toggle.b();
    }

    /**
     * 路况事件气泡点击弹窗实验（按事件类型与子类型）
     */
    public static boolean isTrafficClickPopUpExp(int eventType, int eventSubType) {
        IToggle toggle = Apollo.a("android_psg_sctx_traffic_click_popup_toggle");
        return toggle.b();
    }
}
