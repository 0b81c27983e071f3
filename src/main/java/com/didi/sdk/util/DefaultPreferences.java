/*
 * Serves the app's default SharedPreferences as a singleton through both the read and the edit
 * interface, so one object covers both. init opens the preferences and one shared editor; until it
 * runs, prefs and editor are null and every delegated call fails with NullPointerException. Each
 * put, remove and clear applies at once, and commit goes through SystemUtils.commit on that same
 * shared editor. edit() instead hands out a fresh editor from prefs, whose changes need their own
 * apply or commit.
 */
package com.didi.sdk.util;

import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * 偏好缓存默认工具类
 */
public class DefaultPreferences implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Created lazily by getInstance under the class lock; init fills in its prefs and editor.
     */
    public static DefaultPreferences instance;

    /**
     * Both stay null until init; editor is the one instance shared by every write method here.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static synchronized DefaultPreferences getInstance() {
        if (instance == null) {
            instance = new DefaultPreferences();
        }
        return instance;
    }

    @Override
    public final void apply() {
        editor.apply();
    }

    @Override
    public final Editor clear() {
        Editor localEditor = editor.clear();
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final boolean commit() {
        // Commits whatever is pending on the shared editor, including edits chained onto the
        // editor a put method returned.
        Editor editor = this.editor;
        return SystemUtils.commit(editor);
    }

    @Override
    public final boolean contains(String paramString) {
        return prefs.contains(paramString);
    }

    @Override
    public final Editor edit() {
        return prefs.edit();
    }

    @Override
    public final Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public final boolean getBoolean(String paramString, boolean paramBoolean) {
        return prefs.getBoolean(paramString, paramBoolean);
    }

    @Override
    public final float getFloat(String paramString, float paramFloat) {
        return prefs.getFloat(paramString, paramFloat);
    }

    @Override
    public final int getInt(String paramString, int paramInt) {
        return prefs.getInt(paramString, paramInt);
    }

    @Override
    public final long getLong(String paramString, long paramLong) {
        return prefs.getLong(paramString, paramLong);
    }

    @Override
    public final String getString(String paramString1, String paramString2) {
        return prefs.getString(paramString1, paramString2);
    }

    @Override
    public final Set<String> getStringSet(String paramString, Set<String> paramSet) {
        return prefs.getStringSet(paramString, paramSet);
    }

    /**
     * Each put writes through the shared editor and applies immediately; it returns that same
     * shared editor, so further puts chained on it without apply stay unsaved until the next apply
     * or commit.
     */
    @Override
    public final Editor putBoolean(String paramString, boolean paramBoolean) {
        Editor localEditor = editor.putBoolean(paramString, paramBoolean);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final Editor putFloat(String paramString, float paramFloat) {
        Editor localEditor = editor.putFloat(paramString, paramFloat);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final Editor putInt(String paramString, int paramInt) {
        Editor localEditor = editor.putInt(paramString, paramInt);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final Editor putLong(String paramString, long paramLong) {
        Editor localEditor = editor.putLong(paramString, paramLong);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final Editor putString(String paramString1, String paramString2) {
        Editor localEditor = editor.putString(paramString1, paramString2);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final Editor putStringSet(String paramString, Set<String> paramSet) {
        Editor localEditor = editor.putStringSet(paramString, paramSet);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener
                    paramOnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(paramOnSharedPreferenceChangeListener);
    }

    @Override
    public final Editor remove(String paramString) {
        Editor localEditor = editor.remove(paramString);
        localEditor.apply();
        return localEditor;
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener paramOnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(paramOnSharedPreferenceChangeListener);
    }

    /** Opens the app's default preferences; runs once at application start. */
    public static synchronized void init(android.content.Context context) {
        DefaultPreferences preferences = getInstance();
        // Only the first call opens the preferences; later calls keep the existing prefs and
        // editor. The application context is used so no activity is held.
        if (preferences.prefs == null) {
            preferences.prefs = SystemUtils.getDefaultSharedPreferences(context.getApplicationContext());
            preferences.editor = preferences.prefs.edit();
        }
    }

    /** Same as getInstance. */
    public static DefaultPreferences a() {
        return getInstance();
    }
}
