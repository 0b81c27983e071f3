/*
 * Declares what the host app supplies to the driving SDK: user and business identity, the host
 * home-page map, location interval modes, paired enter and exit scene hooks, foreground service
 * control, city data, QR scan and login pages, and the application Context. SelfDrivingProvider
 * loads one implementation through ServiceLoader when it is initialized. It falls back to a
 * package default when none is found.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingBaseProvider {
    /**
     * Two int scene codes, 0 and 1; getLocationIntervalMode takes its scene as an int.
     */
    int LOCATION_SCENE_IN_NAV = 0;
    int LOCATION_SCENE_OUT_NAV = 1;

    /**
     * SelfDrivingProvider logs getAppType().ordinal() during its static setup, so returning null
     * here makes that class fail to initialize.
     */
    AppType getAppType();//接入方APP类型

    /**
     * Read at startup together with getUserName and getPhoneNumber, in the same log line.
     */
    String getUserId();

    String getUserName();

    String getPhoneNumber();

    String getToken();

    String getCallerId();

    String getBizId();

    int getBizType();

    /**
     * 获取鉴权密钥
     * @return 业务方的鉴权密钥
     *
     */
    String getAccKey();

    /****************************************
     * 跟接入方地图相关的方法
     *
     *
     */
    /**
     * 获取接入方首页地图实例,用于设置地图样式
     */
    IMap getAppHomePageMap();

    MainPageMode getMainPageMode();

    /**
     * 进入导航状态
     *
     */

    void inFullNavi();

    /**
     * 退出导航状态
     *
     */
    void outFullNavi();

    /**
     * 进入路线规划页面
     *
     */
    void enterDrvRouteScene();

    void enterMapPoiDetailScene();

    /**
     * 退出路线规划页面
     *
     */
    void exitDrvRouteScene();

    void exitMapPoiDetailScene();

    /**
     * 进入导航服务页面
     *
     */
    void enterDrvNavServiceScene();

    DIDILocationUpdateOption.IntervalMode getLocationIntervalMode(int scene);
    
    /**
     * 退出导航服务页面
     *
     */
    void exitDrvNavServiceScene();

    /**
     * 进入搜索页面
     *
     */
    void enterDrvSearchScene();

    /**
     * 退出搜索页面
     *
     */
    void exitDrvSearchScene();

    /**
     * 进入POI详情页面
     *
     */
    void enterDrvPoiDetailScene();

    /**
     * 退出POI详情页面
     *
     */
    void exitDrvPoiDetailScene();

    /**
     * 进入目的地推荐页面
     *
     */
    void enterDrvDstRecScene();

    /**
     * 退出目的地推荐页面
     *
     */
    void exitDrvDstRecScene();


    /**
     * 进入新版自驾首页
     *
     */
    void enterDrvHomePageV2Scene();

    /**
     * 退出新版自驾首页
     *
     */
    void exitDrvHomePageV2Scene();

    /**
     * 启动前台服务
     *
     */
    void startForegroundService(String title, String text);

    /**
     * 停止前台服务
     *
     */
    void stopForegroundService();

    /**
     * 清除地图Flow页面相关
     *
     */
    void clearMapFlowView();

    /**
     * 清除接入方地图元素
     *
     */
    void clearAppMapElements();


    /**
     * 获取定位Businessid
     *
     */
    int getTrackBizType();

    int getProductId();

    String getRequesterType();

    int getVisitorPlatform();


    //获取城市id
    int getLocCityId();

    String getPlateNumber();

    String getCityName();

    int getMisCityId();

    /**
     * Two overloads let the scan page be started from either a Fragment or an Activity, each with
     * a request code.
     */
    void gotoScanQrCodePage(Fragment fragment, int requestCode);

    void gotoScanQrCodePage(Activity activity, int requestCode);

    boolean isLogined(LoginScene scene);

    void gotoLoginPage(boolean animationEnable);
    boolean isSideBarRoadConditionEnabled();

    /**
     * 在接入方没有提供的情况下使用SelfDriving SDK内部的默认值
     *
     * 目前此方法返回10000
     */
    default int getDefaultSource() {
        return 10000;
    }


    Context getApplicationContext();
}
