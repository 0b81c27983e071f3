/*
 * Binds the settings helper to one named preferences file, exposed as a lazily created shared
 * instance. The constructor fills the inherited cache and listener list. It then registers a
 * forwarder that relays each preference change to every registered listener. Last, it runs a
 * one-time migration when the stored config version is below 1, copying two old values into new
 * keys when their matching old flags read false.
 */
package com.zenvinia.sdk.sidebar.configer;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SideBarConfigeSpManager extends SharedPrefercencesHelper {

    /**
     * Set by the first getInstance call. The context passed in that call decides which preferences
     * are opened, and later contexts are ignored.
     */
    public static SideBarConfigeSpManager instance = null;

    // Held here because the preferences keep registered listeners only weakly.
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeForwarder;

    /**
     * Synchronized so that concurrent first calls through this method build only one instance.
     */
    public static synchronized SideBarConfigeSpManager getInstance(Context context) {
        if (instance == null) {
            instance = new SideBarConfigeSpManager(context);
        }
        return instance;
    }

    public SideBarConfigeSpManager(Context context) {

        // The cache and listener list are created before the getters below run, because those
        // getters use both.
        cache = new ConcurrentHashMap();
        preferences = null;
        listeners = new ArrayList();
        SharedPreferences.OnSharedPreferenceChangeListener changeListener;


        changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
                // Locks the same list as register and unregister, so the list cannot change while
                // it is being iterated.
                synchronized (listeners) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener = (SharedPreferences.OnSharedPreferenceChangeListener) iterator.next();
                        if (onsharedpreferencechangelistener != null) {
                            onsharedpreferencechangelistener.onSharedPreferenceChanged(sharedpreferences, s);
                        }
                    }
                }
            }
        };
        preferences = SystemUtils.getSharedPreferences(context, 0, "theoneframework_imconfig");
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
        preferenceChangeForwarder = changeListener;
        
        // The version is written as 1 before any copying, so the migration runs at most once, even
        // if a copy throws and the exception is swallowed.
        if(getIntValue(SideBarConfiger.CONFIG_VERSION)<1){//配置版本低于1时迁移旧字段

            putIntValue(SideBarConfiger.CONFIG_VERSION, 1);

            try {
                //升级取决于旧字段, 旧字段一旦升级成功立刻记录, 后面不会有操作OLD字段了
                boolean forceUpate = getBooleanValue(SideBarConfiger.OLD_invite_red_point);

                // When the old flag reads false, the invite version string is copied into the
                // red-point key. The value goes into both the cache and the store, so later
                // getters need no re-read.
                if(!forceUpate){
                    Configer target = SideBarConfiger.Red_invite_red_point;
                    String value = getStringValue(SideBarConfiger.inviteItemVersion);
                    cache.put(target.getName(), value);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(target.getName(), value);
                    editor.apply();
                }

                // The same copy runs for the game id into its local key, driven by the second old
                // flag.
                forceUpate = getBooleanValue(SideBarConfiger.OLD_game_show_redpoint);
                if(!forceUpate){
                    Configer target = SideBarConfiger.GAME_game_id_local;
                    String value = getStringValue(SideBarConfiger.GAME_game_id);
                    cache.put(target.getName(), value);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(target.getName(), value);
                    editor.apply();
                }
            } catch (Exception e) {
            }
        }

    }

}
