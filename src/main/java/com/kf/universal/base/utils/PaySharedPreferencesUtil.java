/*
 * Holds one public static SharedPreferences field, null until some code assigns it.
 */
package com.kf.universal.base.utils;

import android.content.SharedPreferences;

public class PaySharedPreferencesUtil {

  public static SharedPreferences preferences;
}
