/*
 * Deprecated process-wide singleton holding SharedPreferences from SystemUtils and one editor
 * taken from them. Both fields stay null until init is called with a Context.
 */
package com.didi.sdk.util.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

/**
 * @deprecated 废弃
 */
@Deprecated
@SuppressLint("CommitPrefEdits")
public class Preferences {
    private static Preferences instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private Preferences() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }

        return instance;
    }

    /**
     * Each call replaces both the preferences and the editor, dropping any edits made on the
     * previous editor.
     */
    public final void init(Context mContext) {
        preferences = SystemUtils.getSharedPreferences(mContext);
        editor = preferences.edit();
    }

}
