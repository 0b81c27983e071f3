package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Stands in for the missing feature switches of the POI SDK, read from the remote toggles the same
 * way as the address pages' PoiSelectApollo (a switch that is off gives the default).
 */
public final class PoiBaseLibApolloUtil {
    private static final int DEFAULT_MAX_FAVORITE_COUNT = 100;

    private PoiBaseLibApolloUtil() {
    }

    private static boolean allow(String name) {
        IToggle t = Apollo.getToggle(name);
        return t != null && t.allow();
    }

    public static boolean isSupportFavorites() {
        return allow("poibase_support_favorites");
    }

    public static boolean isAllowUseCarrot() {
        return allow("poibase_use_carrot");
    }

    public static boolean isLogEnabled() {
        return allow("poibase_log_enabled");
    }

    public static boolean isSugDegrade() {
        return allow("poibase_sug_degrade");
    }

    public static boolean isNoEncryptDatabaseEnabled() {
        return allow("poibase_no_encrypt_database");
    }

    /** True when the HK map-request switch is on (the context is kept for the callers' signature). */
    public static boolean isHKGoogleRequest(Context context) {
        return allow("poibase_hk_google_request");
    }

    /** True when the global API is switched on for the given API's switch name. */
    public static boolean isUseGlobalApi(String apiApolloName) {
        return !TextUtils.isEmpty(apiApolloName) && allow(apiApolloName);
    }

    /** True when the phone model is listed as unable to load the encrypted database library. */
    public static boolean isSqlCipherSoErrorPhone(String phone) {
        IToggle t = Apollo.getToggle("poibase_sqlcipher_error_phones");
        if (t == null || !t.allow() || TextUtils.isEmpty(phone) || t.getExperiment() == null) {
            return false;
        }
        String phones = t.getExperiment().getStringParam("phones", "");
        for (String p : phones.split(",")) {
            if (phone.equalsIgnoreCase(p.trim())) {
                return true;
            }
        }
        return false;
    }

    public static int getMaxFavoriteCount() {
        IToggle t = Apollo.getToggle("poibase_support_favorites");
        if (t == null || !t.allow() || t.getExperiment() == null) {
            return DEFAULT_MAX_FAVORITE_COUNT;
        }
        return t.getExperiment().getIntParam("max_count", DEFAULT_MAX_FAVORITE_COUNT);
    }
}
