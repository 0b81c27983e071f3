/*
 * Persists SDK state as encoded strings in the private preference file AUTH_UT_DATA: a
 * config-limit flag, a close-config flag, per-name JSON maps, a JSON SDK config and seven families
 * of per-key usage counters. Every value is written by putValue, which stores value.toString()
 * encoded by StringCodec. getTypedValue reads values back, decodes them and parses them by the
 * runtime type of the default value. Counters are JSON objects that map a key to an int;
 * incrementCounter reads, bumps and rewrites the whole map. The public accessors are synchronized
 * on the class so that read-modify-write cycles do not interleave, but the three generic helpers
 * are not.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.didi.sdk.apm.SystemUtils;
import com.mobile.auth.gatewayauth.model.AuthSdkConfig;

import java.util.HashMap;

public class ConfigStore {

    /**
     * Name of the preference file that holds every key below.
     */
    private static final String FILE_UT_DATA = "AUTH_UT_DATA";

    private static final String AUTH_FLAG_LIMIT_GET_CONFIG_KEY = "AUTH_FLAG_LIMIT_GET_CONFIG_KEY";

    private static final String AUTH_FLAG_CLOSE_GET_CONFIG_KEY = "AUTH_FLAG_CLOSE_GET_CONFIG_KEY";

    /**
     * Used as a prefix: getPlData and setPlData append the caller's name so that each name has its
     * own entry.
     */
    private static final String AUTH_PL_DATA_KEY = "AUTH_PL_DATA_KEY";

    private static final String AUTH_LIMIT_SLS_KEY = "AUTH_LIMIT_SLS_KEY";

    private static final String AUTH_LIMIT_VENDOR_LIST_KEY = "AUTH_LIMIT_VENDOR_LIST_KEY";

    private static final String AUTH_LIMIT_GET_CONFIG_KEY = "AUTH_LIMIT_GET_CONFIG_KEY";

    private static final String AUTH_LIMIT_AUTH_TOKEN_KEY = "AUTH_LIMIT_AUTH_TOKEN_KEY";

    private static final String AUTH_LIMIT_LOGIN_TOKEN_KEY = "AUTH_LIMIT_LOGIN_TOKEN_KEY";

    private static final String AUTH_LIMIT_LOGIN_PAGE_KEY = "AUTH_LIMIT_LOGIN_PAGE_KEY";

    private static final String AUTH_LIMIT_LOGIN_PHONE_KEY = "AUTH_LIMIT_LOGIN_PHONE_KEY";

    private static final String AUTH_SDK_CONFIG_KEY = "AUTH_SDK_CONFIG_KEY";

    /**
     * Returns an empty string when the flag was never stored or cannot be read.
     */
    public synchronized static String getGetConfigLimitFlag(Context c) {
        String r = "";
        r = ConfigStore.getTypedValue(c, FILE_UT_DATA, AUTH_FLAG_LIMIT_GET_CONFIG_KEY, r);
        return r;
    }

    public synchronized static void setGetConfigLimitFlag(Context c, String a) {
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_FLAG_LIMIT_GET_CONFIG_KEY, a);
    }

    /**
     * Parses the JSON stored for name n into a map; returns null rather than an empty map when
     * nothing or an empty string is stored.
     */
    public synchronized static HashMap<String, Object> getPlData(Context c, String n) {
        String n_data = "";
        n_data = ConfigStore.getTypedValue(c, FILE_UT_DATA, AUTH_PL_DATA_KEY + n, n_data);
        HashMap<String, Object> h = null;
        if (!TextUtils.isEmpty(n_data)) {
            h = JSONObject.parseObject(n_data, HashMap.class);
        }

        return h;
    }

    public synchronized static void setPlData(Context c, HashMap<String, Object> a, String n) {
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_PL_DATA_KEY + n, JSON.toJSONString(a));
    }

    public synchronized static void setCloseGetConfig(Context c, boolean a) {
        // Stored as the text "true" or "false" and parsed back through Boolean.parseBoolean.
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_FLAG_CLOSE_GET_CONFIG_KEY, new Boolean(a));
    }

    public synchronized static boolean isCloseGetConfig(Context c) {
        boolean r = false;
        // The Boolean default selects the Boolean branch of getTypedValue, and an absent key reads
        // as false.
        r = ConfigStore.getTypedValue(c, FILE_UT_DATA, AUTH_FLAG_CLOSE_GET_CONFIG_KEY, new Boolean(r)).booleanValue();
        return r;
    }

    /**
     * The set methods for counter families increment rather than overwrite: each call adds one to
     * key a's count in that family.
     */
    public synchronized static void setLimitSls(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_SLS_KEY, a);
    }

    public synchronized static int getLimitSls(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_SLS_KEY, a);
    }

    public synchronized static void setLimitVendorList(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_VENDOR_LIST_KEY, a);
    }

    public synchronized static int getLimitVendorList(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_VENDOR_LIST_KEY, a);
    }

    public synchronized static void setLimitGetConfig(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_GET_CONFIG_KEY, a);
    }

    public synchronized static int getLimitGetConfig(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_GET_CONFIG_KEY, a);
    }

    public synchronized static void setLimitAuthToken(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_AUTH_TOKEN_KEY, a);
    }

    public synchronized static int getLimitAuthToken(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_AUTH_TOKEN_KEY, a);
    }

    public synchronized static void setLimitLoginToken(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_LOGIN_TOKEN_KEY, a);
    }

    public synchronized static int getLimitLoginToken(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_LOGIN_TOKEN_KEY, a);
    }

    public synchronized static void setLimitLoginPage(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_LOGIN_PAGE_KEY, a);
    }

    public synchronized static int getLimitLoginPage(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_LOGIN_PAGE_KEY, a);
    }

    public synchronized static void setLimitLoginPhone(Context c, String a) {
        ConfigStore.incrementCounter(c, AUTH_LIMIT_LOGIN_PHONE_KEY, a);
    }

    public synchronized static int getLimitLoginPhone(Context c, String a) {
        return ConfigStore.getCounter(c, AUTH_LIMIT_LOGIN_PHONE_KEY, a);
    }

    /**
     * Writes an empty string over each of the seven counter families instead of removing them; the
     * flag, pl and config entries are left untouched.
     */
    public synchronized static void clearLimits(Context c) {
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_SLS_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_VENDOR_LIST_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_GET_CONFIG_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_AUTH_TOKEN_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_LOGIN_TOKEN_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_LOGIN_PHONE_KEY, "");
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_LIMIT_LOGIN_PAGE_KEY, "");
    }

    /**
     * Looks up key k in the JSON counter map stored under p; a missing or empty entry, or a key
     * absent from the map, returns 0.
     */
    public synchronized static int getCounter(Context c, String p, String k) {

        String s = "";
        s = ConfigStore.getTypedValue(c, FILE_UT_DATA, p, s);
        HashMap<String, Integer> h = null;
        if (!TextUtils.isEmpty(s)) {
            h = JSONObject.parseObject(s, HashMap.class);
        }

        boolean hasK = false;
        if (null != h && !h.isEmpty() && h.containsKey(k)) {
            hasK = true;
        }

        if (hasK) {
            return h.get(k);
        }

        return 0;
    }

    /**
     * Deserializes the stored JSON into AuthSdkConfig; an absent entry and a parse failure both
     * return null.
     */
    public static synchronized AuthSdkConfig getSdkConfig(Context c) {
        String a = "";
        AuthSdkConfig authSdkConfig = null;
        a = ConfigStore.getTypedValue(c, FILE_UT_DATA, AUTH_SDK_CONFIG_KEY, a);
        if (!TextUtils.isEmpty(a)) {
            try {
                authSdkConfig = JSON.parseObject(a, AuthSdkConfig.class);
            }
            catch (Exception e) {
                authSdkConfig = null;
            }

            return authSdkConfig;

        }
        return authSdkConfig;
    }

    /**
     * Stores the text as given; it is parsed only later, by getSdkConfig.
     */
    public static synchronized void setSdkConfig(Context c, String a) {
        ConfigStore.putValue(c, FILE_UT_DATA, AUTH_SDK_CONFIG_KEY, a);
    }

    /**
     * Rewrites the whole map under p. An absent key starts at 1 and an existing one goes up by
     * one, so {"x":2} becomes {"x":3}, while other keys are written back unchanged.
     */
    public synchronized static void incrementCounter(Context c, String p, String k) {
        String s = "";
        s = ConfigStore.getTypedValue(c, FILE_UT_DATA, p, s);
        HashMap<String, Integer> h = null;
        if (!TextUtils.isEmpty(s)) {
            h = JSONObject.parseObject(s, HashMap.class);
        }

        int value = 0;

        boolean hasK = false;
        if (null != h && !h.isEmpty()) {
            if (h.containsKey(k)) {
                hasK = true;
            }
        }

        if (hasK) {
            value = h.get(k) + 1;
        } else {
            // A stored but empty map is reused; a new map is created only when nothing or an empty
            // string was stored.
            if (null == h) {
                h = new HashMap<String, Integer>();
            }
            value = 0 + 1;
        }

        h.put(k, value);
        ConfigStore.putValue(c, FILE_UT_DATA, p, JSON.toJSONString(h));
    }

    /**
     * The default's runtime type chooses the parser, so dftV must be an Integer, Boolean, Long or
     * String. A null or other default, an absent key or a parse error all return dftV.
     */
    public static <T> T getTypedValue(Context pContext, String pFileName, String pKey, T dftV) {

        T r = dftV;
        try {
            // Checked first so that an absent key returns the default instead of parsing the
            // decoded fallback text.
            if (ConfigStore.hasKey(pContext, pFileName, pKey)) {
                SharedPreferences preference = SystemUtils.a(pContext, pFileName, Context.MODE_PRIVATE);
                String f = StringCodec.decode(preference.getString(pKey,""));
                if (dftV instanceof Integer) {
                    return (T) Integer.valueOf(Integer.parseInt(f));
                } else if (dftV instanceof Boolean) {
                    return (T) Boolean.valueOf(Boolean.parseBoolean(f));
                } else if (dftV instanceof Long) {
                    return (T) Long.valueOf(Long.parseLong(f));
                } else if (dftV instanceof String) {
                    return (T) String.valueOf(f);
                } else {
                    throw new Exception("unsupported type");
                }
            }
        } catch (Exception e) {
            r = dftV;
        }
        return r;

    }

    /**
     * Stores the value's toString() text after StringCodec encoding; failures, including a null
     * value, are swallowed.
     */
    public static <T> void putValue(Context pContext, String pFileName, String pKey, T value) {

        try {
            SharedPreferences preference = SystemUtils.a(pContext, pFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor = editor.putString(pKey, StringCodec.encode(value.toString()));
            SystemUtils.a(editor);
        }
        catch (Exception e) {

        }

    }

    /**
     * Checks for the raw key without reading or decoding its value.
     */
    public static boolean hasKey(Context pContext, String pFileName, String pKey) {
        SharedPreferences preference = SystemUtils.a(pContext, pFileName, Context.MODE_PRIVATE);
        return preference.contains(pKey);
    }
}
