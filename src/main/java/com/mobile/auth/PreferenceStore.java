/*
 * Reads and writes plain strings in the private preference file cu_auth, with getApuid and
 * setApuid as thin wrappers for the device id key; each write uses its own editor, and failures
 * are swallowed.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class PreferenceStore {
    private static final String PREFERENCE_NAME = "cu_auth";
    private static final String APUID = "apuid";
    
    public static String getApuid(Context context) {
        return PreferenceStore.getString4(context,APUID);
    }

    public static void setApuid(Context context, String apuid) {
        PreferenceStore.putString(context ,APUID ,apuid);
    }

    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences sp = SystemUtils.a(context, PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edT = sp.edit();
            edT.putString(key, value);
            SystemUtils.a(edT);
        }
        catch (Exception e) {

        }
    }

    /**
     * Returns an empty string for a missing key; if reading throws, the key is first overwritten
     * with an empty string.
     */
    public static String getString4(Context context, String key) {
        try {
            SharedPreferences sp = SystemUtils.a(context, PREFERENCE_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }
        catch (Exception e) {
            PreferenceStore.putString(context,key,"");
            return "";
        }
    }

}
