/*
 * Answers most SelfDrivingBaseProvider queries with a fixed value and leaves every scene, service,
 * login, scan and map-clearing call with an empty body, so nothing here reads app state, keeps
 * fields or depends on call order. Strings come back empty, numeric ids as -1, both Boolean checks
 * as false, the application context as null and the app type as PASSENGER. Taken together, these
 * values describe a logged-out passenger with no known user, city or business.
 */
package com.didi.nav.driving.sdk.base.spi

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.MapAdapter
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption

/**
 * 自驾基础能力暴露实现类
 */
class SelfDrivingBaseProviderImpl : SelfDrivingBaseProvider {

    override fun getAppType(): AppType {
        return AppType.PASSENGER
    }

    override fun getUserId(): String {
        return ""
    }

    override fun getUserName(): String {
        return ""
    }

    override fun getPhoneNumber(): String {
        return ""
    }

    override fun getToken(): String {
        return ""
    }

    /**
     * The scene argument is ignored, so every LoginScene gets false and no user is ever seen as
     * logged in here.
     */
    override fun isLogined(scene: LoginScene): Boolean {
        return false
    }

    /**
     * Opens no page, whether showToast is true or false.
     */
    override fun gotoLoginPage(showToast: Boolean) {
    }

    /**
     * Every numeric id query here returns -1: biz type, product, both city ids, track biz type and
     * visitor platform.
     */
    override fun getBizType(): Int {
        return -1
    }

    override fun getProductId(): Int {
        return -1
    }

    override fun getLocCityId(): Int {
        return -1
    }

    override fun getMisCityId(): Int {
        return -1
    }

    override fun getCityName(): String {
        return ""
    }

    /**
     * All the enter/exit scene pairs below have empty bodies, so calling them unpaired or out of
     * order has no effect here.
     */
    override fun enterDrvDstRecScene() {
    }

    override fun exitDrvDstRecScene() {
    }

    override fun enterDrvRouteScene() {
    }

    override fun exitDrvRouteScene() {
    }

    override fun enterDrvSearchScene() {
    }

    override fun exitDrvSearchScene() {
    }

    override fun enterDrvPoiDetailScene() {
    }

    override fun exitDrvPoiDetailScene() {
    }

    override fun enterMapPoiDetailScene() {
    }

    override fun exitMapPoiDetailScene() {
    }

    override fun enterDrvHomePageV2Scene() {
    }

    override fun exitDrvHomePageV2Scene() {
    }

    override fun enterDrvNavServiceScene() {
    }

    override fun exitDrvNavServiceScene() {
    }

    /**
     * Returns null, so any caller that dereferences the context needs its own null check.
     */
    override fun getApplicationContext(): Context? {
        return null
    }

    override fun getPlateNumber(): String {
        return ""
    }

    override fun getCallerId(): String {
        return ""
    }

    override fun getBizId(): String {
        return ""
    }

    override fun getTrackBizType(): Int {
        return -1
    }

    override fun getRequesterType(): String {
        return ""
    }

    override fun getVisitorPlatform(): Int {
        return -1
    }

    override fun getAccKey(): String {
        return ""
    }

    /**
     * Ignores locationScene and always picks the NORMAL interval mode.
     */
    override fun getLocationIntervalMode(locationScene: Int): DIDILocationUpdateOption.IntervalMode {
        return DIDILocationUpdateOption.IntervalMode.NORMAL
    }

    /**
     * The only method that calls out: it passes null to MapAdapter.getMap, and MapAdapter decides
     * which map comes back.
     */
    override fun getAppHomePageMap(): IMap {
        return MapAdapter.getMap(null)
    }

    override fun startForegroundService(title: String?, content: String?) {
    }

    override fun stopForegroundService() {
    }

    /**
     * Both scan overloads ignore requestCode and open no page, so nothing here will deliver a
     * result for that code.
     */
    override fun gotoScanQrCodePage(fragment: Fragment?, requestCode: Int) {
    }

    override fun gotoScanQrCodePage(activity: Activity?, requestCode: Int) {
    }

    override fun clearAppMapElements() {
    }

    override fun getMainPageMode(): MainPageMode {
        return MainPageMode.UNKNOWN
    }

    override fun isSideBarRoadConditionEnabled(): Boolean {
        return false
    }

    override fun inFullNavi(){
    }

    override fun outFullNavi() {
    }

    override fun clearMapFlowView() {
    }
}
