/*
 * Overrides BusinessAgent methods to supply a URL trust check, a version string, a locale refresh,
 * a cache-interception decision, extra request headers and URL rewriting. The URL rewriter
 * a(String) first asks a(Context, String), which defers to WebConfigStore. Only trusted http or
 * https URLs get common query parameters added through buildCommonParams, and a hash fragment is
 * kept out of that call unless it comes before the query. Header and parameter values are read
 * from shared stores such as HydraStore, MisConfigStore, MultiLocaleStore and ReverseLocationStore
 * each time a method runs.
 */
package com.zenvinia.sdk.fusionbridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.hydra.HydraStore;
import com.didi.onehybrid.BusinessAgent;
import com.didi.sdk.util.SystemUtil;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.sidebar.sdk.api.utils.FensaLiaUtils;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.zenvinia.sdk.webview.store.WebConfigStore;

import java.util.HashMap;
import java.util.Map;

public class DidiBusinessAgent extends BusinessAgent {
    public DidiBusinessAgent(Context mContext) {
        super(mContext);
    }

    @Override
    public final boolean a(Context context, String url) {
        return WebConfigStore.getInstance().isTrustedUrl(url, context);
    }

    @Override
    public final String c() {
        return "lorretro.passenger/" + SystemUtil.getVersionName(a);
    }

    @Override
    public final void a(Context context) {
        MultiLocaleStore.getInstance().getLocaleHelper().refreshAppLocale(context);
    }

    @Override
    public final boolean b(Context context, String str) {
        // Returns true only on API level 21 and above, and only when the shared
        // FusionCacheInterceptFilter instance accepts the URL.
        return Build.VERSION.SDK_INT >= 21 && FusionCacheInterceptFilter.instance.shouldIntercept(str);
    }

    @Override
    public final Map<String, String> d() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Headers are added only when HydraStore.isEnabled() is true; otherwise the map is empty, never
        // null.
        if (HydraStore.isEnabled()) {
            // Cityid and Productid are sent as decimal strings. TripCountry is the same
            // getCountryIsoCode value that buildCommonParams puts into URLs.
            HydraStore instance = HydraStore.getInstance();
            String minsys = instance.getMinsys();
            int productId = instance.getProductId();
            hashMap.put("Cityid", String.valueOf(instance.getCityId()));
            hashMap.put("Productid", String.valueOf(productId));
            hashMap.put("TripCountry", MisConfigStore.getInstance().getCountryIsoCode());
            if (!TextUtils.isEmpty(minsys)) {
                hashMap.put("Minsys", minsys);
            }
        }
        return hashMap;
    }

    @Override
    public final String a(String str) {
        // Strings that start with neither "http:" nor "https:" are returned unchanged, and so are
        // URLs rejected by a(Context, String).
        if (!str.startsWith("http:") && !str.startsWith("https:")) {
            return str;
        }
        if (!a(a, str)) {
            return str;
        }
        String result;
        String substring;
        int indexOf = str.indexOf('?');
        int indexOf2 = str.indexOf('#');
        // This branch runs when '#' comes before '?', as in a route like "index#/list?x=1". The
        // whole string goes to buildCommonParams rather than being split at '#'.
        if (indexOf != -1 && indexOf2 != -1 && indexOf2 < indexOf) {
            // 哈希路由在查询参数之前时，先临时替换 "#/"，拼接参数后再还原
            if (str.contains("#/")) {
                str = str.replace("#/", "$$");
            }
            result = buildCommonParams(str);
            if (result.contains("$$")) {
                result = result.replace("$$", "#/");
            }
            return result;
        } else if (indexOf2 != -1) {
            result = str.substring(indexOf2);
            substring = str.substring(0, indexOf2);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(buildCommonParams(substring));
            stringBuilder.append(result);
            return stringBuilder.toString();
        } else {
            // With no '#' at all, the URL is passed to buildCommonParams as it is.
            result = buildCommonParams(str);
            return result;
        }
    }

    /**
     * Collects the extra query values in exParam and hands the URL and the map to
     * FensaLiaUtils.buildUrl. The keys lang, location_country, TripCountry, appid and
     * access_key_id are skipped when their "name=" text appears anywhere in the URL, so a value
     * already present is not supplied again. The keys utc_offset, origin_id, terminal_id and
     * maptype are put every time.
     */
    private String buildCommonParams(String url) {
        HashMap<String, Object> exParam = new HashMap<>();
        if (!url.contains("lang=")) {
            exParam.put("lang", MultiLocaleStore.getInstance().getLocaleCode());
        }
        if (!url.contains("location_country=")) {
            exParam.put("location_country", ReverseLocationStore.getInstance().getLocationCountry());
        }
        exParam.put("utc_offset", NationTypeUtil.getTimeZoneUtcOffset());
        exParam.put("origin_id", NationTypeUtil.getOriginID());
        exParam.put("terminal_id", KFConst.platformId);
        exParam.put("maptype", NationTypeUtil.getMapTypeString());
        if (!url.contains("TripCountry=")) {
            exParam.put("TripCountry", MisConfigStore.getInstance().getCountryIsoCode());
        }
        if (!url.contains("appid=")) {
            exParam.put("appid", KFConst.appId);
        }
        if (!url.contains("access_key_id=")) {
            exParam.put("access_key_id", KFConst.productLine);
        }
        return FensaLiaUtils.buildUrl(url, exParam);
    }
}
