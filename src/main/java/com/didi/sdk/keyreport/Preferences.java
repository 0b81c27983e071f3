/*
 * A singleton wraps a private SharedPreferences file named key_report. Every static accessor goes
 * through getInstance, so the first Context passed creates the store and later Contexts are
 * ignored. One long and one string are stored, and they are read back with the defaults 0 and "".
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

import helper.LayoutInflaterHelper;

/**
 * Preferences data store for key_report entities.
 */
public class Preferences {

    public static final String PREFERENCES_FILE = "key_report";
    public final SharedPreferences sharedPreferences;
    public static Preferences instance;

    /**
     * Because the method is already synchronized, the inner lock and the second null check never
     * see a competing thread.
     */
    public static synchronized Preferences getInstance(Context context){
        if(instance == null){
            synchronized (Preferences.class){
                if(instance == null){
                    instance = new Preferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called directly, the constructor builds a separate instance outside the singleton, backed by
     * the same file name.
     */
    public Preferences(Context context){
        sharedPreferences = SystemUtils.getSharedPreferences(context,
                PREFERENCES_FILE,
                Context.MODE_PRIVATE);
    }

    public static void setRequestingCamPermCount(Context context,long value){
        // apply updates the in-memory value at once and writes to disk in the background, so a get
        // right after the set sees the new value.
        Preferences.getInstance(context).sharedPreferences.edit().putLong("first_time_request_cam_per",value).apply();
    }

    public static long getRequestingCamPermCount(Context context){
        return Preferences.getInstance(context).sharedPreferences.getLong("first_time_request_cam_per",0);
    }

    public static void setLastModifyConfigTime(Context context,String value){
       LayoutInflaterHelper.putString(Preferences.getInstance(context).sharedPreferences,"fetch_config_last_modify",value);
    }

    public static String getLastModifyConfigTime(Context context){
        return Preferences.getInstance(context).sharedPreferences.getString("fetch_config_last_modify","");
    }
}
