package com.didi.onehybrid.api.core;

import android.content.Context;

/**
 * The settings of a hybrid web view, named as the platform's WebSettings (its enums keep the
 * platform's constant names, so they convert by name).
 */
public interface IWebSettings {
    enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    enum PluginState { ON, ON_DEMAND, OFF }

    enum RenderPriority { NORMAL, HIGH, LOW }

    enum ZoomDensity { FAR, MEDIUM, CLOSE }

    enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    boolean enableSmoothTransition();
    boolean getAllowContentAccess();
    boolean getAllowFileAccess();
    boolean getAllowFileAccessFromFileURLs();
    boolean getAllowUniversalAccessFromFileURLs();
    boolean getBlockNetworkImage();
    boolean getBlockNetworkLoads();
    boolean getBuiltInZoomControls();
    int getCacheMode();
    String getCursiveFontFamily();
    boolean getDatabaseEnabled();
    String getDatabasePath();
    int getDefaultFixedFontSize();
    int getDefaultFontSize();
    String getDefaultTextEncodingName();
    String getDefaultUserAgent(Context context);
    ZoomDensity getDefaultZoom();
    int getDisabledActionModeMenuItems();
    int getForceDark();
    boolean getDisplayZoomControls();
    boolean getDomStorageEnabled();
    String getFantasyFontFamily();
    String getFixedFontFamily();
    boolean getJavaScriptCanOpenWindowsAutomatically();
    boolean getJavaScriptEnabled();
    LayoutAlgorithm getLayoutAlgorithm();
    boolean getLightTouchEnabled();
    boolean getLoadWithOverviewMode();
    boolean getLoadsImagesAutomatically();
    boolean getMediaPlaybackRequiresUserGesture();
    int getMinimumFontSize();
    int getMinimumLogicalFontSize();
    int getMixedContentMode();
    boolean getOffscreenPreRaster();
    PluginState getPluginState();
    boolean getSafeBrowsingEnabled();
    String getSansSerifFontFamily();
    boolean getSaveFormData();
    boolean getSavePassword();
    String getSerifFontFamily();
    String getStandardFontFamily();
    TextSize getTextSize();
    int getTextZoom();
    boolean getUseWideViewPort();
    String getUserAgentString();
    void setAllowContentAccess(boolean allow);
    void setAllowFileAccess(boolean allow);
    void setAllowFileAccessFromFileURLs(boolean flag);
    void setAllowUniversalAccessFromFileURLs(boolean flag);
    void setAppCacheEnabled(boolean flag);
    void setAppCacheMaxSize(long appCacheMaxSize);
    void setAppCachePath(String appCachePath);
    void setBlockNetworkImage(boolean flag);
    void setBlockNetworkLoads(boolean flag);
    void setBuiltInZoomControls(boolean enabled);
    void setCacheMode(int mode);
    void setCursiveFontFamily(String font);
    void setDatabaseEnabled(boolean flag);
    void setDatabasePath(String databasePath);
    void setDefaultDatabasePath(boolean enabled);
    void setDefaultFixedFontSize(int size);
    void setDefaultFontSize(int size);
    void setDefaultTextEncodingName(String encoding);
    void setDefaultZoom(ZoomDensity zoom);
    void setDisabledActionModeMenuItems(int menuItems);
    void setDisplayZoomControls(boolean enabled);
    void setDomStorageEnabled(boolean flag);
    void setEnableSmoothTransition(boolean enable);
    void setFantasyFontFamily(String font);
    void setFixedFontFamily(String font);
    void setForceDark(int forceDark);
    void setGeolocationDatabasePath(String databasePath);
    void setGeolocationEnabled(boolean flag);
    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);
    void setJavaScriptEnabled(boolean flag);
    void setLayoutAlgorithm(LayoutAlgorithm l);
    void setLightTouchEnabled(boolean enabled);
    void setLoadWithOverviewMode(boolean overview);
    void setLoadsImagesAutomatically(boolean flag);
    void setMediaPlaybackRequiresUserGesture(boolean require);
    void setMinimumFontSize(int size);
    void setMinimumLogicalFontSize(int size);
    void setMixedContentMode(int mode);
    void setNeedInitialFocus(boolean flag);
    void setOffscreenPreRaster(boolean enabled);
    void setPluginState(PluginState pluginState);
    void setRenderPriority(RenderPriority priority);
    void setSafeBrowsingEnabled(boolean enabled);
    void setSansSerifFontFamily(String font);
    void setSaveFormData(boolean save);
    void setSavePassword(boolean save);
    void setSerifFontFamily(String font);
    void setStandardFontFamily(String font);
    void setSupportMultipleWindows(boolean support);
    void setSupportZoom(boolean support);
    void setTextSize(TextSize t);
    void setTextZoom(int textZoom);
    void setUseWideViewPort(boolean use);
    void setUserAgentString(String ua);
    boolean supportMultipleWindows();
    boolean supportZoom();
}
