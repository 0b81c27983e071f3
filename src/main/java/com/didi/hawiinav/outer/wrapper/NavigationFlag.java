/*
 * Holds mutable state for one navigation session that wrapper code reads and writes. It covers
 * arrival, day/night, yaw handling, where the car was last bound on the route (with a parallel
 * "4Wayout" set of fields), order and user details, scene, page type, map mode and voice settings.
 * Most members are plain get/set pairs with no checks, and every field is also public. The
 * exceptions are these: getRouteId/setRouteId use lastRouteId, setOnOrderTravel also overwrites
 * multiYaw, increaseYawCount adds one, and setDayNight and setbRealNight write night and
 * realNight. dolphin is fixed at construction and picks the starting naviScene.
 */
package com.didi.hawiinav.outer.wrapper;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.PageType;
import com.didi.navi.outer.navigation.INaviWrapper;

public class NavigationFlag {

    public boolean arrived = false;

    public int chooseOldRouteTimes = 0;

    /**
     * Null until setPassengerSyncStatus runs. Callers must check before reading it.
     */
    public DriverSyncPassengerRouteStatus passengerSyncStatus;
    public boolean realNight = false;
    public boolean night = false;
    /**
     * Starts as a non-null (0,0) point, but setCarpos accepts null and replaces it.
     */
    public LatLng carpos = new LatLng(0, 0);
    public int carindex;
    public long carBindGpsTime;
    public long carBindPhoneTime;
    public long carbindRouteId;
    /**
     * Unlike carindex, which is an int, this index is a long, and its setter takes a long.
     */
    public long carindex4Wayout;
    public long carBindGpsTime4Wayout;
    public long carBindPhoneTime4Wayout;
    /**
     * Backs getRouteId and setRouteId as well as getLastRouteId. It is separate from
     * carbindRouteId.
     */
    public long lastRouteId;
    /**
     * Like carpos, this starts at (0,0) rather than null. The same holds for lastBindPos4Wayout.
     */
    public LatLng lastBindPos = new LatLng(0, 0);
    public long lastGpsTime;
    /**
     * Starts empty rather than null, so callers can compare it without a null check until a null
     * is set.
     */
    public String orderId = "";

    public LatLng lastBindPos4Wayout = new LatLng(0, 0);
    public String clientVersion;
    public boolean forceYaw = false;
    public boolean onOrderTravel = false;

    /**
     * setOnOrderTravel overwrites this, so a setMultiYaw call made before it is lost.
     */
    public boolean multiYaw = false;

    public int toastBehavior = 0;

    public int mainSideYaw = 0;

    /**
     * Has no setter. It grows through increaseYawCount or by direct writes to the field.
     */
    public int yawCount = 0;

    public String uid;
    public String phoneNumber;
    public int orderStage;

    public int navigationStatus = 0;

    /**
     * Starts at -1, unlike the other int state, which starts at 0.
     */
    public int scene = -1;

    /**
     * Null until setOption is called.
     */
    public INaviWrapper.Option option;

    /**
     * The map mode starts at 5 rather than 0.
     */
    public int curNaviMapMode = 5;

    //mapmode 上一次导航请求时间
    public long curRefeshRequestTime = -1;

    public boolean yawResidentialEnable = true;

    /**
     * Starts at PageType.UNKNOWN rather than null.
     */
    public PageType pageType = PageType.UNKNOWN;

    // MP3包名，用于播报
    public String mp3PkgDirName = "";

    public int ngVoicePlayMode = 0;

    public boolean driverOffFirstOutWaySucc = false;

    // 导航场景
    public int naviScene;

    public boolean queryMultiRouteLightOrderNav = false;
    /**
     * Final, so it cannot change after construction and has no setter.
     */
    public final boolean dolphin;

    public NavigationFlag(boolean dolphin) {
        this.dolphin = dolphin;
        // For example, new NavigationFlag(true) starts with naviScene 0 and new
        // NavigationFlag(false) with -1. setNaviScene can change it later.
        if (dolphin) {
            naviScene = 0;
        } else {
            naviScene = -1;
        }
    }


    public long getCarBindGpsTime() {
        return carBindGpsTime;
    }

    public long getCarBindGpsTime4Wayout() {
        return carBindGpsTime4Wayout;
    }

    public long getCarBindPhoneTime() {
        return carBindPhoneTime;
    }

    public long getCarBindPhoneTime4Wayout() {
        return carBindPhoneTime4Wayout;
    }

    public long getCarbindRouteId() {
        return carbindRouteId;
    }

    public int getCarindex() {
        return carindex;
    }

    public long getCarindex4Wayout() {
        return carindex4Wayout;
    }

    public LatLng getCarpos() {
        return carpos;
    }

    public int getChooseOldRouteTimes() {
        return chooseOldRouteTimes;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getCurNaviMapMode() {
        return curNaviMapMode;
    }

    public long getCurRefeshRequestTime() {
        return curRefeshRequestTime;
    }

    public LatLng getLastBindPos() {
        return lastBindPos;
    }

    public LatLng getLastBindPos4Wayout() {
        return lastBindPos4Wayout;
    }

    public long getLastGpsTime() {
        return lastGpsTime;
    }

    public long getLastRouteId() {
        return lastRouteId;
    }

    public int getMainSideYaw() {
        return mainSideYaw;
    }

    public String getMp3PkgDirName() {
        return mp3PkgDirName;
    }

    public int getNGVoicePlayMode() {
        return ngVoicePlayMode;
    }

    public int getNaviScene() {
        return naviScene;
    }

    public int getNavigationStatus() {
        return navigationStatus;
    }

    public INaviWrapper.Option getOption() {
        return option;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public PageType getPageType() {
        return pageType;
    }

    public DriverSyncPassengerRouteStatus getPassengerSyncStatus() {
        return passengerSyncStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns lastRouteId, the same value as getLastRouteId, and not carbindRouteId.
     */
    public long getRouteId() {
        return lastRouteId;
    }

    public int getScene() {
        return scene;
    }

    public int getToastBehavior() {
        return toastBehavior;
    }

    public String getUid() {
        return uid;
    }

    public int getYawCount() {
        return yawCount;
    }

    /**
     * Adds one per call, with no upper limit checked here.
     */
    public void increaseYawCount() {
        yawCount++;
    }

    public boolean isArrived() {
        return arrived;
    }

    public boolean isDolphin() {
        return dolphin;
    }

    public boolean isDriverOffFirstOutWaySucc() {
        return driverOffFirstOutWaySucc;
    }

    public boolean isForceYaw() {
        return forceYaw;
    }

    public boolean isMultiYaw() {
        return multiYaw;
    }

    /**
     * Reads the flag written by setDayNight. realNight is a separate flag set through
     * setbRealNight.
     */
    public boolean isNight() {return night; }

    public boolean isOnOrderTravel() {
        return onOrderTravel;
    }

    public boolean isQueryMultiRouteLightOrderNav() {
        return queryMultiRouteLightOrderNav;
    }

    public boolean isRealNight() {
        return realNight;
    }

    public boolean isYawResidentialEnable() {
        return yawResidentialEnable;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public void setCarBindGpsTime(long carBindGpsTime) {
        this.carBindGpsTime = carBindGpsTime;
    }

    public void setCarBindGpsTime4Wayout(long carBindGpsTime4Wayout) {
        this.carBindGpsTime4Wayout = carBindGpsTime4Wayout;
    }

    public void setCarBindPhoneTime(long carBindPhoneTime) {
        this.carBindPhoneTime = carBindPhoneTime;
    }

    public void setCarBindPhoneTime4Wayout(long carBindPhoneTime4Wayout) {
        this.carBindPhoneTime4Wayout = carBindPhoneTime4Wayout;
    }

    public void setCarbindRouteId(long carbindRouteId) {
        this.carbindRouteId = carbindRouteId;
    }

    public void setCarindex(int carindex) {
        this.carindex = carindex;
    }

    public void setCarindex4Wayout(long carindex4Wayout) {
        this.carindex4Wayout = carindex4Wayout;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setCarpos(LatLng carpos) {
        this.carpos = carpos;
    }

    public void setChooseOldRouteTimes(int chooseOldRouteTimes) {
        this.chooseOldRouteTimes = chooseOldRouteTimes;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCurNaviMapMode(int curNaviMapMode) {
        this.curNaviMapMode = curNaviMapMode;
    }

    public void setCurRefeshRequestTime(long curRefeshRequestTime) {
        this.curRefeshRequestTime = curRefeshRequestTime;
    }

    public void setDayNight(boolean night) {this.night = night;}

    public void setDriverOffFirstOutWaySucc(boolean driverOffFirstOutWaySucc) {
        this.driverOffFirstOutWaySucc = driverOffFirstOutWaySucc;
    }

    public void setForceYaw(boolean forceYaw) {
        this.forceYaw = forceYaw;
    }

    public void setLastBindPos(LatLng lastBindPos) {
        this.lastBindPos = lastBindPos;
    }

    public void setLastBindPos4Wayout(LatLng lastBindPos4Wayout) {
        this.lastBindPos4Wayout = lastBindPos4Wayout;
    }

    public void setLastGpsTime(long lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public void setMainSideYaw(int mainSideYaw) {
        this.mainSideYaw = mainSideYaw;
    }

    public void setMp3PkgDirName(String mp3PkgDirName) {
        this.mp3PkgDirName = mp3PkgDirName;
    }

    public void setMultiYaw(boolean yaw) {
        this.multiYaw = yaw;
    }

    public void setNGVoicePlayMode(int mode) {
        this.ngVoicePlayMode = mode;
    }

    public void setNaviScene(int naviScene) {
        this.naviScene = naviScene;
    }

    public void setNavigationStatus(int navigationStatus) {
        this.navigationStatus = navigationStatus;
    }


    /**
     * Ties multiYaw to the travel state. To make them differ, call setMultiYaw after this.
     */
    public void setOnOrderTravel(boolean onOrderTravel) {
        this.onOrderTravel = onOrderTravel;
        this.multiYaw = onOrderTravel;
    }

    public void setOption(INaviWrapper.Option option) {
        this.option = option;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setPassengerSyncStatus(
            DriverSyncPassengerRouteStatus passengerSyncStatus) {
        // Stores the reference, so later changes to that status object are seen through
        // getPassengerSyncStatus.
        this.passengerSyncStatus = passengerSyncStatus;

    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQueryMultiRouteLightOrderNav(boolean value) {
        this.queryMultiRouteLightOrderNav = value;
    }

    /**
     * Writes lastRouteId, which both getRouteId and getLastRouteId return.
     */
    public void setRouteId(long routeId) {
        this.lastRouteId = routeId;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setToastBehavior(int behavior) {
        this.toastBehavior = behavior;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYawResidentialEnable(boolean enable) {
        this.yawResidentialEnable = enable;
    }

    /**
     * The only setter for realNight. It is independent of setDayNight.
     */
    public void setbRealNight(boolean realNight) {this.realNight = realNight; }



}
