/*
 * Opens login-related web pages, chiefly the real-name page, through the WebViewListener
 * registered with ListenerManager. Each public entry builds a parameter map, encrypts the phone
 * with RsaEncryptUtil, and appends the parameters to the URL as a query string, in one case after
 * the base request parameters. The finished URL goes to the listener in a WebViewModel. The
 * real-name entries also raise a flag that consumeRealNameFlag reads once.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.LoginUrlProvider;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CertificationController {


    /**
     * Volatile so that a flag set on one thread is seen by consumeRealNameFlag on another; it
     * stays true until consumed.
     */
    private static volatile boolean realNameFlag;

    /**
     * Returns the real name flag and clears it.
     */
    public static boolean consumeRealNameFlag(){
        // Read-then-clear: a second call after one open returns false.
        if(realNameFlag){
            realNameFlag = false;
            return true;
        }
        return false;
    }


    /**
     * open real name web page
     */
    public static void openRealNameWithTicket(Activity activity, String url, String ticket, String key, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", RsaEncryptUtil.encrypt(activity, phone));
        params.put("ticket", ticket);
        openWebView(activity, url, activity.getString(R.string.login_unify_real_name_web_title), params, false);
        realNameFlag = true;
    }


    /**
     * open real name web page
     */
    public static void openRealNameByCell(Activity activity, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        // The plain cell is sent empty; the number goes only in cell_encrypted.
        params.put("cell", "");
        params.put("cell_encrypted", RsaEncryptUtil.encrypt(activity, phone));
        // Only this entry prefixes the base request parameters through buildUrlWithBaseParams.
        openWebView(activity, LoginUrlProvider.getInstance().getRealNameUrl(), activity.getString(R.string.login_unify_real_name_web_title), params, true);
        realNameFlag = true;
    }

    public static void openUrl(Activity activity, String url) {
        openWebView(activity, url, null, null, false);
    }

    private static void openWebView(Activity activity, String webUrl, String title, Map<String, String> params, boolean appendBaseParams) {
        LoginListeners.WebViewListener webViewListener = ListenerManager.getWebViewListener();
        // Without a registered listener or an activity, nothing opens and no error is reported.
        if (webViewListener != null && activity != null) {
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.setActivity(activity);
            webViewModel.setTitle(title);
            if (appendBaseParams) {
                webViewModel.setUrl(buildUrlWithBaseParams(activity, webUrl, params));
            } else {
                webViewModel.setUrl(appendParams(webUrl, params));
            }
            webViewListener.openWebView(webViewModel);
        }
    }


    private static String buildUrlWithBaseParams(Context context, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) return url;
        BaseParam baseParam = new BaseParam(context, -1);
        Map<String, String> mapParams = baseParam.getBaseMap();
        if (mapParams == null) {
            mapParams = new HashMap<String, String>();
        }
        // Base parameters go in first so that putAll lets the caller's entries replace any base
        // key of the same name.
        if (params != null) mapParams.putAll(params);
        return appendParams(url, mapParams);
    }

    /**
     * Appends each entry as key=value& with values as given, in the map's iteration order; for
     * example a.com with {ticket=t} gives a.com?ticket=t&, and a.com?x=1 gives
     * a.com?x=1&ticket=t&. An empty URL or a null map returns the URL unchanged.
     */
    private static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) return url;
        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                builder.append("&");
            }
        } else {
            builder.append("?");
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry == null) continue;
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        return builder.toString();
    }

    /** Opens the real-name page of the step (same as {@link #openRealNameWithTicket}). */
    public static void openCertification(Activity activity, String url, String ticket, String language, String phone) {
        openRealNameWithTicket(activity, url, ticket, language, phone);
    }

    /** Opens the real-name page for the phone (its caller hands the cell), from an activity. */
    public static void startCertification(Context context, String phone) {
        // A context that is not an Activity is ignored, so nothing opens and the flag stays unset.
        if (context instanceof Activity) {
            openRealNameByCell((Activity) context, phone);
        }
    }

    /** Opens a web page (same as {@link #openUrl}). */
    public static void openWebPage(Activity activity, String url) {
        openUrl(activity, url);
    }
}
