/*
 * Reads remote feature toggles through Apollo and turns each into a typed setting, with a
 * hard-coded fallback when a toggle is off. Each getter looks its toggle up again on every call
 * and caches nothing, so results can change between calls. Some toggles feed more than one getter
 * through different parameter names, such as the cache toggle for the city count and the failure
 * count.
 */
package com.sdk.address.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class PoiSelectApollo {

    /**
     * Period returned by getSharePoiShowPeriod when the share toast toggle is off.
     */
    public static final int REC_SHARE_POI_GUIDE_PERIOD_DEFAULT = 0;

    /**
     * 推荐/搜索缓存相关开关
     */
    public static boolean isAllowDataStore() {
        Apollo.getToggle("gray_map_use_recsug_cache");
        return true;
    }

    /**
     * 是否展示终点确认页入口
     */
    public static boolean isDispalyDestinationMapEntrance() {
        // Returns true only when the drop-off confirm entrance toggle allows it.
        IToggle t = Apollo.getToggle("map_dropoff_confirm_entrance");
        if (!t.allow()) {
            return false;
        }
        return true;
    }

    /**
     * 缓存城市数上限
     */
    public static int getCitySaveCount() {
        // Shares its toggle with getSugFailCount. When the toggle is off the result is 3; when it
        // is on, the "citysavedcount" parameter is read, again with 3 as its default.
        IToggle t = Apollo.getToggle("gray_map_use_recsug_cache");
        int citySavedCount = 3;
        if (!t.allow()) {
            return citySavedCount;
        }
        citySavedCount = t.getExperiment().getParam("citysavedcount", 3);
        return citySavedCount;
    }

    /**
     * 推荐/搜索接口请求失败计数
     */
    public static int getSugFailCount() {
        // Same toggle as getCitySaveCount but reads "sugfailcount". Either way, a missing value
        // ends up as 3.
        IToggle t = Apollo.getToggle("gray_map_use_recsug_cache");
        int failCount = 3;
        if (!t.allow()) {
            return failCount;
        }
        failCount = t.getExperiment().getParam("sugfailcount", 3);
        return failCount;
    }

    /**
     * 是否展现语音助手
     */
    public static boolean isAllowDisplayVoiceAssiant() {
        // The assistant is shown only when its toggle is on. No experiment parameter is consulted.
        IToggle t = Apollo.getToggle("gray_map_assistant_recshow");
        boolean allow = false;
        if (t.allow()) {
            allow = true;
        }
        return allow;
    }

    /**
     * 推荐/搜索页优化实验，固定开启
     */
    public static boolean getRecSugPageOptimizeExp() {
        return true;
    }

    /**
     * 是否展示地图 logo
     */
    public static boolean isAllowDisplayMapLog() {
        // The map logo flag depends only on whether its toggle is on.
        IToggle t = Apollo.getToggle("gray_map_logo_view");
        boolean allow = false;
        if (t.allow()) {
            allow = true;
        }
        return allow;
    }

    /**
     * 获取通勤设置H5地址
     */
    public static String getCommuteRoutesUrl() {
        IToggle t = Apollo.getToggle("map_commute_routes_url");
        // The built-in page address is kept unless the toggle is on. In that case the "url"
        // parameter replaces it, with the built-in address as that parameter's default.
        String url = "https://page.example/package/commute-setting-h5/index.html?frompage=5";
        if (t.allow()) {
            url = t.getExperiment().getParam("url", url);
        }
        return url;
    }

    public static boolean getMiniBusMapConfirmPageIsNewStyleExp() {
        // New style only when the toggle is on and its "style" string is exactly "2". A missing
        // parameter defaults to "1", which keeps the old style.
        IToggle t = Apollo.getToggle("map_confirmpage_is_newstyle");
        boolean allow = false;
        if (t.allow()) {
            String style = t.getExperiment().getStringParam("style", "1");
            if ("2".equals(style)) {
                allow = true;
            }
        }
        return allow;
    }

    public static float getConfirmStartMapDefaultLevel() {
        // Zoom level 17.0 is used unless the toggle is on. In that case it comes from
        // "normal_maplevel", with the same 17.0 default.
        IToggle t = Apollo.getToggle("map_confirmstart_bestview_maplevel_android");
        float alleyLevel = (float) 17.0;
        if (t.allow()) {
            alleyLevel = t.getExperiment().getParam("normal_maplevel", 17.0f);
        }
        return alleyLevel;
    }

    public static int getSharePoiShowCount() {
        // Count and period come from the same toggle. Both are 0 when it is off, and both default
        // to 0 when their parameter is missing.
        IToggle t = Apollo.getToggle("rec_share_toast_show");
        int count = 0;
        if (t.allow()) {
            count = t.getExperiment().getIntParam("acount", 0);
        }
        return count;
    }

    public static int getSharePoiShowPeriod() {
        IToggle t = Apollo.getToggle("rec_share_toast_show");
        int period = REC_SHARE_POI_GUIDE_PERIOD_DEFAULT;
        if (t.allow()) {
            period = t.getExperiment().getIntParam("days", 0);
        }
        return period;
    }

    public static boolean isBackToHomePage() {
        IToggle t = Apollo.getToggle("map_point_pickup_confirm_search_enter_page");
        // True only when the toggle is on, has an experiment, and its "is_open" value equals 1. A
        // missing value reads as 0 and so gives false.
        if (!t.allow() || t.getExperiment() == null) {
            return false;
        } else {
            return t.getExperiment().getIntParam("is_open", 0) == 1;
        }
    }

    public static boolean isUseNewDepartureSwitchPage() {
        IToggle t = Apollo.getToggle("map_loc_puid_follow_location_use_confidence");
        // Unlike the other getters, this one also handles a null toggle by returning false. It is
        // true only when "new_page_switch" equals 1.
        if (t == null || !t.allow() || t.getExperiment() == null) {
            return false;
        } else{
            return t.getExperiment().getIntParam("new_page_switch", 0) == 1;
        }
    }

    public static int getShowInputDelayTime(int defaultDelayTime) {
        // The caller's default passes through unchanged when the toggle is off or has no
        // experiment. Otherwise "delay_time" is read with that same default.
        IToggle t = Apollo.getToggle("poi_selector_show_input_delay_time");
        int delayTime = defaultDelayTime;
        if (t.allow() && t.getExperiment() != null) {
            delayTime = t.getExperiment().getParam("delay_time", defaultDelayTime);
        }
        return delayTime;
    }
}
