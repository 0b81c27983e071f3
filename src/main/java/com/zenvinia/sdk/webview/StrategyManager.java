/*
 * Holds web-page policy for hosts and login. It has a lazily created singleton plus two static
 * helpers. One helper checks a url's host against a fixed list, and the other adds the login token
 * as a query parameter. Both helpers are static and need no instance.
 */
package com.zenvinia.sdk.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.one.login.CoreLoginFacade;
import com.didi.unifylogin.api.OneLoginFacade;

public class StrategyManager {
    public static volatile StrategyManager instance;

    public static StrategyManager getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    public static final String[] hostWhitelist = new String[]{
        "portal-one.example",
        "portal-two.example",
        "portal-three.example",
        "portal-four.example",
        "portal-five.example",
        "portal-six.example"
    };

    public static boolean isTrustedHost(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        boolean ret = false;
        for (String trustedHost : hostWhitelist) {
            if (trustedHost.equalsIgnoreCase(host)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static String appendToken(String url) {
        if (url == null) {
            return url;
        }

        Context context = CoreLoginFacade.context;
        String token = OneLoginFacade.b.getToken();
        // With no token the url comes back unchanged.
        if (TextUtils.isEmpty(token)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        // Any token parameter already in the url is kept, and the new one is added after it.
        uri = uri.buildUpon().appendQueryParameter("token", token).build();
        return uri.toString();
    }
}
