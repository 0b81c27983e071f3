/*
 * Reads map tuning values from Apollo feature toggles and falls back to fixed defaults when a
 * toggle is off. The values are the snap rate by how often the map was dragged, zoom levels for
 * destination views and collisions, a title fold switch and a station display limit. All methods
 * are static and keep no state.
 */
package com.didi.sdk.map.common.base.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class CommonPoiSelectApollo {
    public static final String TAG = "CommonPoiSelectApollo";
    public static final String END_COLLISION_LEVEL_PARAM = "show_poi_maplevel";
    public static final String MIN_MAP_LEVEL_PARAM = "min_maplevel";
    public static final String NORMAL_MAP_LEVEL_PARAM = "normal_maplevel";
    public static final float END_COLLISION_MIN_LEVEL_VAL = 15.0f;
    public static final float MIN_LEVEL_VAL = 14.0f;


    /**
     * @param mapDragTiems 第n次拖动地图
     * @return 吸附比例
     */
    public static float get510AdosorbRate(int mapDragTiems) {
        float nearestRate = 0.05f;

        IToggle toggle = Apollo.getToggle("map_alter_pickup_point_510");
        // With the toggle on, drag count 0 reads max_range, 1 reads middle_range and anything
        // higher reads min_range. A negative count, or a toggle that is off, keeps 0.05.
        // Float.parseFloat throws NumberFormatException if the parameter is not a number.
        if (toggle.allow()) {
            if (mapDragTiems == 0) {
                nearestRate = Float.parseFloat(toggle.getExperiment().getParam("max_range", "0.05"));
            } else if (mapDragTiems == 1) {
                nearestRate = Float.parseFloat(toggle.getExperiment().getParam("middle_range", "0.01"));
            } else if (mapDragTiems > 1) {
                nearestRate = Float.parseFloat(toggle.getExperiment().getParam("min_range", "0.00"));
            }
        }
        CommonPoiSelectUtil.log(TAG, "getSyncDepartureAdosorbRate-toggle.allow()=" + toggle.allow() + "--nearestRate=" + nearestRate + "--mapdragTimes=" + mapDragTiems);
        return nearestRate;
    }

    /**
     * @param mapDragTiems 第n次拖动地图
     * @return 吸附比例
     */
    public static float getAdosorbRate(int mapDragTiems) {

        float nearestRate = 0.05f;

        // Same idea without a toggle: the first drag gives 0.05, and any other count, including a
        // negative one, gives 0.01.
        if (mapDragTiems == 0) {
            nearestRate = 0.05f;
        } else {
            nearestRate = 0.01f;
        }
        CommonPoiSelectUtil.log(TAG, "getAdosorbRate =--nearestRate=" + nearestRate + "--mapdragTimes=" + mapDragTiems);
        return nearestRate;
    }


    /**
     * 系统推荐目的地全览视野缩放等级
     *
     * @param key 参数名
     * @return 缩放等级
     */
    public static float getDestinationBestLevelVal(String key) {

        // An empty key gives 17. Otherwise normal_maplevel, matched case-insensitively, defaults
        // to 17 and any other key to 14. When the toggle is on, the experiment value replaces that
        // default.
        if (TextUtils.isEmpty(key)) {
            return 17f;
        }
        float level = 17f;
        IToggle toggle = Apollo.getToggle("map_dropoff_confirm_bestview_maplevel_Android");
        if (toggle.allow()) {
            if (NORMAL_MAP_LEVEL_PARAM.equalsIgnoreCase(key)) {
                level = toggle.getExperiment().getParam(key, 17f);
            } else {
                level = toggle.getExperiment().getParam(key, 14f);
            }
        } else {
            if (NORMAL_MAP_LEVEL_PARAM.equalsIgnoreCase(key)) {
                level = 17f;
            } else {
                level = 14f;
            }
        }
        return level;
    }


    /**
     * 途经点最佳碰撞缩放等级
     */
    public static float getDestinationColisionMinLevel() {
        float level = END_COLLISION_MIN_LEVEL_VAL;
        IToggle toggle = Apollo.getToggle("map_dropoff_confirm_overlay_maplevel_Android");
        if (toggle.allow()) {
            // show_poi_maplevel replaces 15 only while the toggle is on.
            level = toggle.getExperiment().getParam(END_COLLISION_LEVEL_PARAM, END_COLLISION_MIN_LEVEL_VAL);
        }
        return level;
    }

    /**
     * 漫游推荐标题折叠策略开关
     */
    public static boolean roamRecommendTitleFoldStrategy() {

        final String toggleCode = "roam_mapPickUpTitle_foldStrategy";
        IToggle toggle = Apollo.getToggle(toggleCode);
        return toggle.allow();
    }

    /**
     * 获取推荐上下车点最多展示数量
     *
     * @return int
     */
    public static int getIntelliJBusStationsDisplayLimit() {
        int maxCount = 3;
        IToggle toggle = Apollo.getToggle("minibus_stations_display_number_toggle");
        final String param = "number";
        // The parameter is read and logged even when the toggle is off. It replaces the default of
        // 3 only when the toggle is on.
        int configCount = toggle.getExperiment().getIntParam(param, maxCount);
        CommonPoiSelectUtil.log(TAG, "getIntelliJBusStationsDisplayLimit-toggle.allow()=" + toggle.allow() + "--number=" + configCount);
        if (toggle.allow()) {
            maxCount = configCount;
        }
        return maxCount;
    }
}
