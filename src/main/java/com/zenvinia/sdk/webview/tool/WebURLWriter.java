package com.zenvinia.sdk.webview.tool;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the missing web address helper com.zenvinia.sdk.webview.tool.WebURLWriter: adds,
 * replaces and removes query parameters of a page address, and gives the app's common parameters
 * for trusted pages.
 */
public final class WebURLWriter {

    private WebURLWriter() {
    }

    /** The app's common page parameters (app id and version, platform, language, city). */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", String.valueOf(KFConst.appId));
        params.put("appversion", SystemUtil.getVersionName());
        params.put("platform", "1");
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("lang", MultiLocaleStore.getInstance().getLocaleCode());
        int cityId = ReverseLocationStore.getInstance().getCityId(context);
        if (cityId > 0) {
            params.put("city_id", String.valueOf(cityId));
        }
        return params;
    }

    /** Adds each parameter the address does not have yet. */
    public static Uri appendParams(Uri uri, Map<String, String> params) {
        if (uri == null || params == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** Sets the parameter to the value (added when missing). */
    public static Uri replaceParam(Uri uri, String key, String value) {
        Uri without = removeParam(uri, key);
        if (without == null || value == null) {
            return without;
        }
        return without.buildUpon().appendQueryParameter(key, value).build();
    }

    /** The address without the parameter. */
    public static Uri removeParam(Uri uri, String key) {
        if (uri == null || key == null || uri.getQueryParameter(key) == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }

    /** Adds "&a=1&b=2"-style extra parameters (a leading '&' or '?' is allowed). */
    public static Uri appendCustomParams(Uri uri, String customParams) {
        if (uri == null || TextUtils.isEmpty(customParams)) {
            return uri;
        }
        Uri extra = Uri.parse("x://x?" + customParams.replaceFirst("^[?&]+", ""));
        Uri.Builder builder = uri.buildUpon();
        for (String name : extra.getQueryParameterNames()) {
            for (String value : extra.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }
}
