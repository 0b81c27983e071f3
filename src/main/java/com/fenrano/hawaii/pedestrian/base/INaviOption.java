/*
 * Settings for a navigation session: vehicle type (bicycle 1, e-bicycle 2), scene (default 0,
 * order 1) and whether the start point is set manually.
 */
package com.fenrano.hawaii.pedestrian.base;

public interface INaviOption {

    int NAVI_VEHICLE_BICYCLE = 1;
    int NAVI_VEHICLE_E_BICYCLE = 2;

    int NAVI_SCENE_DEFAULT = 0;
    int NAVI_SCENE_ORDER = 1;

    void setNaviVehicleBicycle(int type);   //设置导航类型，自行车，电动车-1，2
    void setScene(int type);
    void setManualStartPoint(boolean isManual); //是否人工设置起点
}
