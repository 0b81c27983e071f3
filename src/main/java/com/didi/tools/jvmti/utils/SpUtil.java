/*
 * Holds one editor for the private jvmti_sp_config preferences and writes boolean, long and
 * string-set values through it. Each put is applied at once.
 */
package com.didi.tools.jvmti.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class SpUtil {
  public static volatile SpUtil instance;

  /**
   * The same editor is reused for every put.
   */
  public SharedPreferences.Editor editor;

  /**
   * Double-checked locking: the instance is finished in a local before it is published to the
   * volatile field, so no thread sees it without its editor.
   */
  public static SpUtil getInstance(Context context) {
    if (instance == null) {
      synchronized (SpUtil.class) {
        if (instance == null) {
          SpUtil localInstance = new SpUtil();
          localInstance.editor = SystemUtils.getSharedPreferences(context, Context.MODE_PRIVATE, "jvmti_sp_config").edit();

          instance = localInstance;
        }
      }
    }
    return instance;
  }

  public void putBoolean(String key, boolean value) {
    // apply() updates the values in memory at once and writes them to disk in the background.
    editor.putBoolean(key, value).apply();
  }

  public void putLong(String key, long value) {
    editor.putLong(key, value).apply();
  }

  public void putStringSet(String key, java.util.Set<String> value) {
    editor.putStringSet(key, value).apply();
  }
}
