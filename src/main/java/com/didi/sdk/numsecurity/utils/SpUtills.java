/*
 * Stores string and int values in one private SharedPreferences file, "ns_config", under the key
 * constants here. Writes use apply, which updates the in-memory values at once and writes to disk
 * in the background.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class SpUtills {

    private static final String NAME = "ns_config";
    public static final String KEY_BUSINESS_ID = "key_business_id";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_NEW_CONFIG = "new_config";
    public static final String KEY_CACHE_NUMBER = "cacheNumber";
    public static final String KEY_TECH_DIALOG_SHOW_TIMES = "ns_tech_show_times";
    public static final String KEY_MODIFY_TEL = "ns_modify_tel";
    @Deprecated
    public static final String KEY_CACHE_CALLED_NUMBER = "cacheCalledNumber";
    public static final int DEFAULT_VALUE_ZERO = 0;


    public static void push(String key,String value ,Context context){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context,NAME,Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        edit.putString(key,value);
        edit.apply();

    }

    /**
     * Returns null for a key that was never stored.
     */
    public static String get(String key,Context context){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context,NAME,Context.MODE_PRIVATE);
        return sp.getString(key,null);
    }

    public static void pushInt(String key ,int nums,Context context){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context,NAME,Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key,nums);
        edit.apply();
    }

    /**
     * Returns 0 for a key that was never stored.
     */
    public static int getInt(String key,Context context){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context,NAME,Context.MODE_PRIVATE);
        return sp.getInt(key,SpUtills.DEFAULT_VALUE_ZERO);
    }

    /**
     * Reads the current value and stores it plus one, so a key that was never stored becomes 1.
     */
    public static void addOne(String key ,Context context){
        pushInt(key,getInt(key,context)+1,context);
    }
}
