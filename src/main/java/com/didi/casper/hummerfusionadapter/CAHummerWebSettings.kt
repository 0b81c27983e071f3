/*
 * Supplies an IWebSettings implementation that holds no state: each getter returns a fixed value
 * and each setter discards its argument. Boolean getters answer false, Int getters 0, nullable
 * String getters null, getUserAgentString an empty string, and most enum getters a fixed constant.
 * A caller reading settings back always sees the same answers whatever it wrote earlier. No field
 * backs any property, so the order of set and get calls makes no difference.
 */
package com.didi.casper.hummerfusionadapter

import android.content.Context

import com.didi.onehybrid.api.core.IWebSettings

/**
 * Has no fields and no constructor parameters, so every instance answers identically; code that
 * expects a setter call to change later reads must not rely on this class.
 */
class CAHummerWebSettings : IWebSettings {
    /**
     * Pairs with setEnableSmoothTransition further down; that setter stores nothing, so this stays
     * false after any call to it.
     */
    override fun enableSmoothTransition(): Boolean {
        return false
    }

    override fun getAllowContentAccess(): Boolean {
        return false
    }

    override fun getAllowFileAccess(): Boolean {
        return false
    }

    override fun getAllowFileAccessFromFileURLs(): Boolean {
        return false
    }

    override fun getAllowUniversalAccessFromFileURLs(): Boolean {
        return false
    }

    override fun getBlockNetworkImage(): Boolean {
        return false
    }

    override fun getBlockNetworkLoads(): Boolean {
        return false
    }

    override fun getBuiltInZoomControls(): Boolean {
        return false
    }

    /**
     * Returns the literal 0 regardless of any earlier setCacheMode call, so callers comparing
     * against cache mode constants get this same number every time.
     */
    override fun getCacheMode(): Int {
        return 0
    }

    override fun getCursiveFontFamily(): String? {
        return null
    }

    override fun getDatabaseEnabled(): Boolean {
        return false
    }

    override fun getDatabasePath(): String? {
        return null
    }

    override fun getDefaultFixedFontSize(): Int {
        return 0
    }

    override fun getDefaultFontSize(): Int {
        return 0
    }

    override fun getDefaultTextEncodingName(): String? {
        return null
    }

    /**
     * The context argument is not read, so null and non-null contexts both yield null; callers
     * must handle a null user agent here even though getUserAgentString never returns null.
     */
    override fun getDefaultUserAgent(context: Context?): String? {
        return null
    }

    /**
     * This getter and the layout algorithm and plugin state getters return fixed constants (FAR,
     * NARROW_COLUMNS, OFF) rather than null, so callers can switch on them without a null check.
     */
    override fun getDefaultZoom(): IWebSettings.ZoomDensity {
        return IWebSettings.ZoomDensity.FAR
    }

    override fun getDisabledActionModeMenuItems(): Int {
        return 0
    }

    override fun getDisplayZoomControls(): Boolean {
        return false
    }

    override fun getDomStorageEnabled(): Boolean {
        return false
    }

    override fun getFantasyFontFamily(): String? {
        return null
    }

    override fun getFixedFontFamily(): String? {
        return null
    }

    override fun getForceDark(): Int {
        return 0
    }

    override fun getJavaScriptCanOpenWindowsAutomatically(): Boolean {
        return false
    }

    /**
     * Stays false even after setJavaScriptEnabled(true), since that setter ignores its flag.
     */
    override fun getJavaScriptEnabled(): Boolean {
        return false
    }

    override fun getLayoutAlgorithm(): IWebSettings.LayoutAlgorithm {
        return IWebSettings.LayoutAlgorithm.NARROW_COLUMNS
    }

    override fun getLightTouchEnabled(): Boolean {
        return false
    }

    override fun getLoadWithOverviewMode(): Boolean {
        return false
    }

    override fun getLoadsImagesAutomatically(): Boolean {
        return false
    }

    override fun getMediaPlaybackRequiresUserGesture(): Boolean {
        return false
    }

    override fun getMinimumFontSize(): Int {
        return 0
    }

    override fun getMinimumLogicalFontSize(): Int {
        return 0
    }

    override fun getMixedContentMode(): Int {
        return 0
    }

    override fun getOffscreenPreRaster(): Boolean {
        return false
    }

    override fun getPluginState(): IWebSettings.PluginState {
        return IWebSettings.PluginState.OFF
    }

    override fun getSafeBrowsingEnabled(): Boolean {
        return false
    }

    override fun getSansSerifFontFamily(): String? {
        return null
    }

    override fun getSaveFormData(): Boolean {
        return false
    }

    override fun getSavePassword(): Boolean {
        return false
    }

    override fun getSerifFontFamily(): String? {
        return null
    }

    override fun getStandardFontFamily(): String? {
        return null
    }

    /**
     * Unlike the other enum getters, this one is declared nullable and returns null, so a caller
     * must supply its own fallback text size.
     */
    override fun getTextSize(): IWebSettings.TextSize? {
        return null
    }

    override fun getTextZoom(): Int {
        return 0
    }

    override fun getUseWideViewPort(): Boolean {
        return false
    }

    /**
     * Declared non-null, so it returns an empty string instead of null; setUserAgentString below
     * does not change this.
     */
    override fun getUserAgentString(): String {
        return ""
    }

    /**
     * Each setter from here down has an empty body: the argument is neither checked nor kept, so
     * values such as a negative size or a null font are accepted silently and no matching getter
     * reflects them.
     */
    override fun setAllowContentAccess(allow: Boolean) {
    }

    override fun setAllowFileAccess(allow: Boolean) {
    }

    override fun setAllowFileAccessFromFileURLs(flag: Boolean) {
    }

    override fun setAllowUniversalAccessFromFileURLs(flag: Boolean) {
    }

    /**
     * The three app cache setters have no matching getters in this class, so these values cannot
     * be read back either.
     */
    override fun setAppCacheEnabled(flag: Boolean) {
    }

    override fun setAppCacheMaxSize(appCacheMaxSize: Long) {
    }

    override fun setAppCachePath(appCachePath: String?) {
    }

    override fun setBlockNetworkImage(flag: Boolean) {
    }

    override fun setBlockNetworkLoads(flag: Boolean) {
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
    }

    override fun setCacheMode(mode: Int) {
    }

    override fun setCursiveFontFamily(font: String?) {
    }

    override fun setDatabaseEnabled(flag: Boolean) {
    }

    override fun setDatabasePath(databasePath: String?) {
    }

    override fun setDefaultDatabasePath(flag: Boolean) {
    }

    override fun setDefaultFixedFontSize(size: Int) {
    }

    override fun setDefaultFontSize(size: Int) {
    }

    override fun setDefaultTextEncodingName(encoding: String?) {
    }

    override fun setDefaultZoom(zoom: IWebSettings.ZoomDensity) {
    }

    override fun setDisabledActionModeMenuItems(menuItems: Int) {
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
    }

    override fun setDomStorageEnabled(flag: Boolean) {
    }

    override fun setEnableSmoothTransition(enable: Boolean) {
    }

    override fun setFantasyFontFamily(font: String?) {
    }

    override fun setFixedFontFamily(font: String?) {
    }

    override fun setForceDark(forceDark: Int) {
    }

    override fun setGeolocationDatabasePath(databasePath: String?) {
    }

    override fun setGeolocationEnabled(flag: Boolean) {
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean) {
    }

    override fun setJavaScriptEnabled(flag: Boolean) {
    }

    override fun setLayoutAlgorithm(l: IWebSettings.LayoutAlgorithm) {
    }

    override fun setLightTouchEnabled(enabled: Boolean) {
    }

    override fun setLoadWithOverviewMode(overview: Boolean) {
    }

    override fun setLoadsImagesAutomatically(flag: Boolean) {
    }

    override fun setMediaPlaybackRequiresUserGesture(require: Boolean) {
    }

    override fun setMinimumFontSize(size: Int) {
    }

    override fun setMinimumLogicalFontSize(size: Int) {
    }

    override fun setMixedContentMode(mode: Int) {
    }

    override fun setNeedInitialFocus(flag: Boolean) {
    }

    override fun setOffscreenPreRaster(enabled: Boolean) {
    }

    /**
     * Accepts null, while setDefaultZoom, setLayoutAlgorithm, setRenderPriority and setTextSize
     * take non-null enums; in every case the value is dropped.
     */
    override fun setPluginState(state: IWebSettings.PluginState?) {
    }

    override fun setRenderPriority(priority: IWebSettings.RenderPriority) {
    }

    override fun setSafeBrowsingEnabled(enabled: Boolean) {
    }

    override fun setSansSerifFontFamily(font: String?) {
    }

    override fun setSaveFormData(save: Boolean) {
    }

    override fun setSavePassword(save: Boolean) {
    }

    override fun setSerifFontFamily(font: String?) {
    }

    override fun setStandardFontFamily(font: String?) {
    }

    /**
     * Does not affect supportMultipleWindows(), which keeps returning false.
     */
    override fun setSupportMultipleWindows(support: Boolean) {
    }

    /**
     * Does not affect supportZoom(), which keeps returning false.
     */
    override fun setSupportZoom(support: Boolean) {
    }

    override fun setTextSize(t: IWebSettings.TextSize) {
    }

    override fun setTextZoom(textZoom: Int) {
    }

    override fun setUseWideViewPort(use: Boolean) {
    }

    override fun setUserAgentString(ua: String?) {
    }

    override fun supportMultipleWindows(): Boolean {
        return false
    }

    override fun supportZoom(): Boolean {
        return false
    }

}
