/*
 * Implements SharedPreferences and its Editor in one object that holds no data. Every read, write,
 * listener and edit method throws a NullPointerException through throw null, including apply. Only
 * the constructor and commit return normally, and commit does so only as far as SystemUtils.commit
 * does. Commit hands null to SystemUtils.commit and returns its result, so nothing this object was
 * given is passed on.
 */
package com.didichuxing.security.safecollector;

import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

import java.util.Map;
import java.util.Set;

final class DefaultPreferences implements SharedPreferences, SharedPreferences.Editor {

    public DefaultPreferences() {
        // nop
    }

    public Map<String, ?> getAll() {
        // Throwing a null expression raises a NullPointerException, so a caller of getAll gets
        // that exception instead of a map.
        throw null;
    }

    public String getString(String s, String s1) {
        throw null;
    }

    public Set<String> getStringSet(String s, Set<String> set) {
        throw null;
    }

    public int getInt(String s, int i) {
        throw null;
    }

    public long getLong(String s, long l) {
        throw null;
    }

    public float getFloat(String s, float f) {
        throw null;
    }

    public boolean getBoolean(String s, boolean b) {
        throw null;
    }

    public boolean contains(String s) {
        throw null;
    }

    public Editor edit() {
        throw null;
    }

    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw null;
    }

    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw null;
    }

    public Editor putString(String s, String s1) {
        throw null;
    }

    public Editor putStringSet(String s, Set<String> set) {
        throw null;
    }

    public Editor putInt(String s, int i) {
        throw null;
    }

    public Editor putLong(String s, long l) {
        throw null;
    }

    public Editor putFloat(String s, float f) {
        throw null;
    }

    public Editor putBoolean(String s, boolean b) {
        throw null;
    }

    public Editor remove(String s) {
        throw null;
    }

    public Editor clear() {
        throw null;
    }

    public boolean commit() {
        // The argument is null, not this object, so SystemUtils.commit never sees any editor state
        // from here.
        return SystemUtils.commit(null);
    }

    public void apply() {
        throw null;
    }
}
