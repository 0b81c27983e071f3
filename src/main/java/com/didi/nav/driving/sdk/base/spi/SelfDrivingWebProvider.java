/*
 * Declares the host app's page and web hooks: starting native pages, web activities and web
 * fragments, showing a share panel, and checking location permission and location services. Each
 * returns a boolean result.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.List;
import java.util.Map;

/**
 * 跟webview相关
 */
@ServiceProviderInterface
public interface SelfDrivingWebProvider {
    // 原生页-地图服务设置
    String NATIVE_PAGE_LOCATION_SWITCH_SETTING = "loc_switch_setting";
    /**
     * Native page id strings; the default implementation in this package calls startNativePage's
     * second parameter pageId, while here it is called url.
     */
    String NATIVE_PAGE_LOCATION_PREMISSION_SETTING = "loc_permission_setting";

    boolean startNativePage(Activity activity, String url, Map<String, String> configMap);

    boolean locationAuthorizationEnabled(Activity activity);

    boolean locationServicesEnabled(Activity activity);

    boolean startDefaultWebActivity(Context context, String url);

    boolean startDefaultWebActivity(Fragment fragment, String url);

    /**
     * Three overloads take a Fragment, a Context or an Activity as the host, each with the same
     * url, request key and two ints.
     */
    boolean startSelfWebFragment(Fragment fragment, String url, String requestKey, int flag, int animType);

    boolean startSelfWebFragment(Context activity, String url, String requestKey, int flag, int animType);

    boolean startSelfWebFragment(Activity activity, String url, String requestKey, int flag, int animType);

    boolean showSharePanel(FragmentActivity fragmentActivity, List<BaseShareInfo> shareList);

    boolean startDefaultWebActivity(Fragment fragment, String url, int requestCode);

}
