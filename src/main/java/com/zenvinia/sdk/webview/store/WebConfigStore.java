package com.zenvinia.sdk.webview.store;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvinia.sdk.KFConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing web page trust list com.zenvinia.sdk.webview.store.WebConfigStore: a
 * page is trusted (gets the common parameters, the sign-in token, the app bridge) when it is
 * served over https from the app's own domain — the domain of the hosts in the settings
 * (KFConst: common, api, passport, resource and help hosts).
 */
public final class WebConfigStore {
    private static final WebConfigStore INSTANCE = new WebConfigStore();

    private WebConfigStore() {
    }

    public static WebConfigStore getInstance() {
        return INSTANCE;
    }

    /** The trusted domains, e.g. "ride-app.example". */
    public List<String> getInterceptRemindWhiteList() {
        List<String> domains = new ArrayList<>();
        for (String host : new String[]{KFConst.commonHost, KFConst.apiHost, KFConst.passportHost,
                KFConst.resHost, KFConst.helpPageUrl}) {
            String domain = domainOf(host);
            if (domain != null && !domains.contains(domain)) {
                domains.add(domain);
            }
        }
        return domains;
    }

    public boolean isTrustedUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        for (String domain : getInterceptRemindWhiteList()) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public boolean isWhiteUrl(String url, Context context) {
        return isTrustedUrl(url, context);
    }

    public boolean isInWhiteList(String url, Context context) {
        return isTrustedUrl(url, context);
    }

    /** Only trusted pages get the sign-in token. */
    public boolean needAttachToken(String url, Context context) {
        return isTrustedUrl(url, context);
    }

    /** "https://api.ride-app.example/x" gives "ride-app.example" (the last two labels of the host). */
    private static String domainOf(String hostOrUrl) {
        if (TextUtils.isEmpty(hostOrUrl)) {
            return null;
        }
        String host = hostOrUrl.contains("://") ? Uri.parse(hostOrUrl).getHost() : hostOrUrl;
        if (host == null) {
            return null;
        }
        String[] labels = host.split("\\.");
        if (labels.length < 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
