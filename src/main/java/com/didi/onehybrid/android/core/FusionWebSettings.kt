/*
 * Adapts an Android WebSettings instance to the IWebSettings interface by forwarding each getter
 * and setter to the wrapped object held in webSettings. Enum-valued settings (zoom density, layout
 * algorithm, plugin state, text size, render priority) are converted between the platform enums
 * and the nested IWebSettings enums by matching constant names through valueOf. Many setters and a
 * few getters write a FusionLog entry before touching the platform object. No state is kept
 * besides the wrapped instance, so values written here and values written directly on webSettings
 * are the same values. Force dark is not forwarded, and the app cache setters reach the platform
 * only below API 34.
 */
package com.didi.onehybrid.android.core

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

import androidx.annotation.RequiresApi

import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.util.log.FusionLog

/**
 * Takes the platform settings object at construction and never replaces it, so every call for the
 * life of this wrapper acts on that one instance.
 */
class FusionWebSettings(origin: WebSettings) : IWebSettings {

    /**
     * Public, so callers can reach platform settings the interface lacks; reads and writes made
     * through it skip the logging done in this class.
     */
    val webSettings: WebSettings = origin

    override fun enableSmoothTransition(): Boolean {
        return webSettings.enableSmoothTransition()
    }

    /**
     * Only a handful of getters log their reads under the FusionWebSettings tag; most getters
     * return the platform value without logging.
     */
    override fun getAllowContentAccess(): Boolean {
        FusionLog.log("FusionWebSettings", "getAllowContentAccess() called")
        return webSettings.allowContentAccess
    }

    override fun getAllowFileAccess(): Boolean {
        FusionLog.log("FusionWebSettings", "getAllowFileAccess() called")
        return webSettings.allowFileAccess
    }

    override fun getAllowFileAccessFromFileURLs(): Boolean {
        return webSettings.allowFileAccessFromFileURLs
    }

    override fun getAllowUniversalAccessFromFileURLs(): Boolean {
        return webSettings.allowUniversalAccessFromFileURLs
    }

    override fun getBlockNetworkImage(): Boolean {
        return webSettings.blockNetworkImage
    }

    override fun getBlockNetworkLoads(): Boolean {
        return webSettings.blockNetworkLoads
    }

    override fun getBuiltInZoomControls(): Boolean {
        FusionLog.log("FusionWebSettings", "getBuiltInZoomControls() called")
        return webSettings.builtInZoomControls
    }

    override fun getCacheMode(): Int {
        return webSettings.cacheMode
    }

    override fun getCursiveFontFamily(): String? {
        return webSettings.cursiveFontFamily
    }

    override fun getDatabaseEnabled(): Boolean {
        return webSettings.databaseEnabled
    }

    override fun getDatabasePath(): String? {
        return webSettings.databasePath
    }

    override fun getDefaultFixedFontSize(): Int {
        return webSettings.defaultFixedFontSize
    }

    override fun getDefaultFontSize(): Int {
        return webSettings.defaultFontSize
    }

    override fun getDefaultTextEncodingName(): String? {
        return webSettings.defaultTextEncodingName
    }

    /**
     * RequiresApi only drives lint checks and adds no runtime guard, so callers must check the SDK
     * level themselves before calling on older devices.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun getDefaultUserAgent(context: Context?): String? {
        // Calls the static platform method, so the result comes from the context alone and is
        // unrelated to the wrapped settings or any user agent set through setUserAgentString.
        return WebSettings.getDefaultUserAgent(context)
    }

    override fun getDefaultZoom(): IWebSettings.ZoomDensity {
        // Maps by constant name: a platform FAR becomes IWebSettings.ZoomDensity.FAR; a platform
        // constant with no same-named interface constant makes valueOf throw
        // IllegalArgumentException.
        return IWebSettings.ZoomDensity.valueOf(webSettings.defaultZoom.name)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun getDisabledActionModeMenuItems(): Int {
        return webSettings.disabledActionModeMenuItems
    }

    /**
     * Always returns 0 whatever the wrapped settings hold; setForceDark only logs, so a value
     * written through setForceDark never comes back here.
     */
    override fun getForceDark(): Int {
        return 0
    }

    override fun getDisplayZoomControls(): Boolean {
        FusionLog.log("FusionWebSettings", "getDisplayZoomControls() called")
        return webSettings.displayZoomControls
    }

    override fun getDomStorageEnabled(): Boolean {
        return  webSettings.domStorageEnabled
    }

    override fun getFantasyFontFamily(): String? {
        return webSettings.fantasyFontFamily
    }

    override fun getFixedFontFamily(): String? {
        return webSettings.fixedFontFamily
    }

    override fun getJavaScriptCanOpenWindowsAutomatically(): Boolean {
        return webSettings.javaScriptCanOpenWindowsAutomatically
    }

    override fun getJavaScriptEnabled(): Boolean {
        return webSettings.javaScriptEnabled
    }

    override fun getLayoutAlgorithm(): IWebSettings.LayoutAlgorithm {
        // Same name-based mapping as getDefaultZoom; a platform constant missing from
        // IWebSettings.LayoutAlgorithm would throw IllegalArgumentException.
        return IWebSettings.LayoutAlgorithm.valueOf(webSettings.layoutAlgorithm.name)
    }

    override fun getLightTouchEnabled(): Boolean {
        return webSettings.lightTouchEnabled
    }

    override fun getLoadWithOverviewMode(): Boolean {
        return webSettings.loadWithOverviewMode
    }

    override fun getLoadsImagesAutomatically(): Boolean {
        return webSettings.loadsImagesAutomatically
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun getMediaPlaybackRequiresUserGesture(): Boolean {
        FusionLog.log("FusionWebSettings", "getMediaPlaybackRequiresUserGesture() called")
        return webSettings.mediaPlaybackRequiresUserGesture
    }

    override fun getMinimumFontSize(): Int {
        return webSettings.minimumFontSize
    }

    override fun getMinimumLogicalFontSize(): Int {
        return webSettings.minimumLogicalFontSize
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getMixedContentMode(): Int {
        return  webSettings.mixedContentMode
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun getOffscreenPreRaster(): Boolean {
        return webSettings.offscreenPreRaster
    }

    override fun getPluginState(): IWebSettings.PluginState {
        // Read once into a local, then mapped by name into the interface enum; an unmatched name
        // throws IllegalArgumentException.
        val state = webSettings.pluginState
        return IWebSettings.PluginState.valueOf(state.name)
    }

    /**
     * Guarded only by the annotation; calling below API 26 reaches a platform method that does not
     * exist there.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getSafeBrowsingEnabled(): Boolean {
        return webSettings.safeBrowsingEnabled
    }

    override fun getSansSerifFontFamily(): String? {
        return webSettings.sansSerifFontFamily
    }

    override fun getSaveFormData(): Boolean {
        return webSettings.saveFormData
    }

    override fun getSavePassword(): Boolean {
        return webSettings.savePassword
    }

    override fun getSerifFontFamily(): String? {
        return webSettings.serifFontFamily
    }

    override fun getStandardFontFamily(): String? {
        return webSettings.standardFontFamily
    }

    override fun getTextSize(): IWebSettings.TextSize {
        // Converted by constant name, so the interface TextSize enum must carry every constant the
        // platform can return.
        val textSize = webSettings.textSize
        return IWebSettings.TextSize.valueOf(textSize.name)
    }

    override fun getTextZoom(): Int {
        return  webSettings.textZoom
    }

    override fun getUseWideViewPort(): Boolean {
        return  webSettings.useWideViewPort
    }

    override fun getUserAgentString(): String {
        val userAgentString = webSettings.userAgentString
        return userAgentString
    }

    /**
     * Setters that log do so before forwarding, so the entry appears even if the platform call
     * then throws.
     */
    override fun setAllowContentAccess(allow: Boolean) {
        FusionLog.log("FusionWebSettings", "setAllowContentAccess() called with: allow = $allow")
        webSettings.allowContentAccess = allow
    }

    override fun setAllowFileAccess(allow: Boolean) {
        FusionLog.log("FusionWebSettings", "setAllowFileAccess() called with: allow = $allow")
        webSettings.allowFileAccess = allow
    }

    override fun setAllowFileAccessFromFileURLs(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setAllowFileAccessFromFileURLs() called with: flag = $flag")
        webSettings.allowFileAccessFromFileURLs = flag
    }

    override fun setAllowUniversalAccessFromFileURLs(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setAllowUniversalAccessFromFileURLs() called with: flag = $flag")
        webSettings.allowUniversalAccessFromFileURLs = flag
    }

    @Deprecated(message = "Android Target34已移除")
    override fun setAppCacheEnabled(flag: Boolean) {
        // Below API 34 the flag is forwarded and then logged; on 34 and later the call does
        // nothing at all, not even a log entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {// 34
            webSettings.setAppCacheEnabled(flag)
            FusionLog.log("FusionWebSettings", "setAppCacheEnabled() called with: flag = $flag")
        }
    }

    @Deprecated(message = "Android Target34已移除")
    override fun setAppCacheMaxSize(appCacheMaxSize: Long) {
        // Same SDK gate as setAppCacheEnabled, without logging; on API 34 and later the size is
        // dropped silently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {// 34
            webSettings.setAppCacheMaxSize(appCacheMaxSize)
        }
    }

    @Deprecated(message = "Android Target34已移除")
    override fun setAppCachePath(appCachePath: String?) {
        // Same SDK gate; on API 34 and later the path, null or not, is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {// 34
            webSettings.setAppCachePath(appCachePath)
        }
    }

    override fun setBlockNetworkImage(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setBlockNetworkImage() called with: flag = $flag")
        webSettings.blockNetworkImage = flag
    }

    override fun setBlockNetworkLoads(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setBlockNetworkLoads() called with: flag = $flag")
        webSettings.blockNetworkLoads = flag
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        FusionLog.log("FusionWebSettings", "setBuiltInZoomControls() called with: enabled = $enabled")
        webSettings.builtInZoomControls = enabled
    }

    /**
     * The int is forwarded unchecked; it is expected to be one of the platform WebSettings LOAD_
     * constants.
     */
    override fun setCacheMode(mode: Int) {
        FusionLog.log("FusionWebSettings", "setCacheMode() called with: mode = $mode")
        webSettings.cacheMode = mode
    }

    override fun setCursiveFontFamily(font: String?) {
        webSettings.cursiveFontFamily = font
    }

    override fun setDatabaseEnabled(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setDatabaseEnabled() called with: flag = $flag")
        webSettings.databaseEnabled = flag
    }

    /**
     * The path is logged in full before being forwarded, null included.
     */
    override fun setDatabasePath(databasePath: String?) {
        FusionLog.log("FusionWebSettings", "setDatabasePath() called with: databasePath = $databasePath")
        webSettings.databasePath = databasePath
    }

    /**
     * Writes the databaseEnabled flag of the wrapped settings, the same property
     * setDatabaseEnabled writes; no path is set here.
     */
    override fun setDefaultDatabasePath(enabled: Boolean) {
        FusionLog.log("FusionWebSettings", "setDefaultDatabasePath() called with: var1 = $enabled")
        webSettings.databaseEnabled = enabled
    }

    override fun setDefaultFixedFontSize(size: Int) {
        webSettings.defaultFixedFontSize = size
    }

    override fun setDefaultFontSize(size: Int) {
        webSettings.defaultFontSize = size
    }

    override fun setDefaultTextEncodingName(encoding: String?) {
        webSettings.defaultTextEncodingName = encoding
    }

    override fun setDefaultZoom(zoom: IWebSettings.ZoomDensity) {
        FusionLog.log("FusionWebSettings", "setDefaultZoom() called with: zoom = $zoom")
        // Maps the interface constant to the platform one by name, so
        // IWebSettings.ZoomDensity.CLOSE becomes WebSettings.ZoomDensity.CLOSE; a name the
        // platform lacks throws IllegalArgumentException before anything is written.
        val densitu = WebSettings.ZoomDensity.valueOf(zoom.name)
        webSettings.defaultZoom = densitu
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun setDisabledActionModeMenuItems(menuItems: Int) {
        webSettings.disabledActionModeMenuItems = menuItems
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        FusionLog.log("FusionWebSettings", "setDisplayZoomControls() called with: enabled = $enabled")
        webSettings.displayZoomControls = enabled
    }

    override fun setDomStorageEnabled(flag: Boolean) {
        webSettings.domStorageEnabled = flag
    }

    override fun setEnableSmoothTransition(enable: Boolean) {
        webSettings.setEnableSmoothTransition(enable)
    }

    override fun setFantasyFontFamily(font: String?) {
        webSettings.fantasyFontFamily = font
    }

    override fun setFixedFontFamily(font: String?) {
        webSettings.fixedFontFamily = font
    }

    override fun setForceDark(forceDark: Int) {
        // Uses the single-argument log form and discards forceDark, leaving the wrapped settings
        // unchanged; getForceDark keeps returning 0.
        FusionLog.log("*************  setForceDark is not support *****************")
    }

    override fun setGeolocationDatabasePath(databasePath: String?) {
        // Forwarded without logging or null handling; whatever the platform does with a null path
        // applies unchanged.
        webSettings.setGeolocationDatabasePath(databasePath)
    }

    override fun setGeolocationEnabled(flag: Boolean) {
        webSettings.setGeolocationEnabled(flag)
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean) {
        webSettings.javaScriptCanOpenWindowsAutomatically = flag

    }

    override fun setJavaScriptEnabled(flag: Boolean) {
        FusionLog.log("FusionWebSettings", "setJavaScriptEnabled: $flag")
        webSettings.javaScriptEnabled = flag
    }

    override fun setLayoutAlgorithm(l: IWebSettings.LayoutAlgorithm) {
        // Name-based conversion as in setDefaultZoom; an unmatched constant throws before the
        // layout algorithm changes.
        val layoutAlgorithm = WebSettings.LayoutAlgorithm.valueOf(l.name)
        webSettings.layoutAlgorithm = layoutAlgorithm
    }

    override fun setLightTouchEnabled(enabled: Boolean) {
        webSettings.lightTouchEnabled = enabled
    }

    override fun setLoadWithOverviewMode(overview: Boolean) {
        FusionLog.log("FusionWebSettings", "setLoadWithOverviewMode() called with: overview = $overview")
        webSettings.loadWithOverviewMode = overview
    }

    override fun setLoadsImagesAutomatically(flag: Boolean) {
        webSettings.loadsImagesAutomatically = flag
    }

    /**
     * Logs and forwards with no SDK check at runtime; the annotation only warns callers at build
     * time.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun setMediaPlaybackRequiresUserGesture(require: Boolean) {
        FusionLog.log("FusionWebSettings", "setMediaPlaybackRequiresUserGesture() called with: require = $require")
        webSettings.mediaPlaybackRequiresUserGesture = require
    }

    override fun setMinimumFontSize(size: Int) {
        webSettings.minimumFontSize = size
    }

    override fun setMinimumLogicalFontSize(size: Int) {
        webSettings.minimumLogicalFontSize = size
    }

    /**
     * The mode is forwarded unchecked and is expected to be one of the platform MIXED_CONTENT_
     * constants.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setMixedContentMode(mode: Int) {
        FusionLog.log("FusionWebSettings", "setMixedContentMode() called with: mode = $mode")
        webSettings.mixedContentMode = mode
    }

    override fun setNeedInitialFocus(flag: Boolean) {
        webSettings.setNeedInitialFocus(flag)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setOffscreenPreRaster(enabled: Boolean) {
        webSettings.offscreenPreRaster = enabled
    }

    /**
     * Unlike the other enum setters this one accepts null.
     */
    override fun setPluginState(pluginState: IWebSettings.PluginState?) {
        FusionLog.log("FusionWebSettings", "setPluginState() called with: var1 = $pluginState")
        // A null argument leaves the current plugin state untouched; the call is still logged with
        // the null value.
        if (pluginState != null) {
            val state = WebSettings.PluginState.valueOf(pluginState.name)
            webSettings.pluginState = state
        }
    }

    override fun setRenderPriority(priority: IWebSettings.RenderPriority) {
        FusionLog.log("FusionWebSettings", "setRenderPriority() called with: priority = $priority")
        // The local shadows the parameter: the log above prints the interface constant, the
        // platform call receives the converted one, and an unmatched name throws after logging.
        val priority = WebSettings.RenderPriority.valueOf(priority.name)
        webSettings.setRenderPriority(priority)
    }

    /**
     * Logged and forwarded only when the caller has already ensured API 26 or later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun setSafeBrowsingEnabled(enabled: Boolean) {
        FusionLog.log("FusionWebSettings", "setSafeBrowsingEnabled() called with: enabled = $enabled")
        webSettings.safeBrowsingEnabled = enabled
    }

    override fun setSansSerifFontFamily(font: String?) {
        webSettings.sansSerifFontFamily = font
    }

    override fun setSaveFormData(save: Boolean) {
        FusionLog.log("FusionWebSettings", "setSaveFormData() called with: save = $save")
        webSettings.saveFormData = save
    }

    override fun setSavePassword(save: Boolean) {
        webSettings.savePassword = save
    }

    override fun setSerifFontFamily(font: String?) {
        webSettings.serifFontFamily = font
    }

    override fun setStandardFontFamily(font: String?) {
        webSettings.standardFontFamily = font
    }

    override fun setSupportMultipleWindows(support: Boolean) {
        webSettings.setSupportMultipleWindows(support)
    }

    override fun setSupportZoom(support: Boolean) {
        FusionLog.log("FusionWebSettings", "setSupportZoom() called with: support = $support")
        webSettings.setSupportZoom(support)
    }

    override fun setTextSize(t: IWebSettings.TextSize) {
        FusionLog.log("FusionWebSettings", "setTextSize() called with: t = $t")
        // Converted by name after logging, so a failed conversion still leaves a log entry showing
        // the requested size.
        val size = WebSettings.TextSize.valueOf(t.name)
        webSettings.textSize = size
    }

    /**
     * The value is a percentage passed through unchanged: 100 keeps text at its normal size and
     * 150 renders it at one and a half times.
     */
    override fun setTextZoom(textZoom: Int) {
        FusionLog.log("FusionWebSettings", "setTextZoom() called with: textZoom = $textZoom")
        webSettings.textZoom = textZoom
    }

    override fun setUseWideViewPort(use: Boolean) {
        webSettings.useWideViewPort = use
    }

    /**
     * Null is passed straight through; the platform treats a null or empty string as a request to
     * use its default user agent.
     */
    override fun setUserAgentString(ua: String?) {
        FusionLog.log("FusionWebSettings", "setUserAgentString() called with: ua = $ua")
        webSettings.setUserAgentString(ua)
    }

    /**
     * Reads the platform flag without logging, unlike supportZoom below.
     */
    override fun supportMultipleWindows(): Boolean {
        return webSettings.supportMultipleWindows()
    }

    override fun supportZoom(): Boolean {
        // Logs every query, so frequent zoom checks show up repeatedly in the log.
        FusionLog.log("FusionWebSettings", "supportZoom() called")
        return webSettings.supportZoom()
    }
}
