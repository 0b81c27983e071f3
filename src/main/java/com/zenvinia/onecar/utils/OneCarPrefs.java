/*
 * Reads and writes values in the private SharedPreferences file named by PREFERENCES_NAME,
 * including a flag recording whether the number-protect tips were shown.
 */
package com.zenvinia.onecar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class OneCarPrefs {

	private final static String PREFERENCES_NAME = "kf-onecar";

	private final static String MOBILE_START_NUMBER_PROTECT_TIPS = "number_protect_tips_show_flag";

	private final SharedPreferences preferences;
	
	/**
	 * Created once in the constructor and reused for every write; each setter calls apply(), which
	 * updates memory at once and writes to disk in the background.
	 */
	private SharedPreferences.Editor editor;
	
	private final Context context;

	public OneCarPrefs(Context context) {
		this.context = context;
		this.preferences = SystemUtils.getSharedPreferences(this.context, PREFERENCES_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	


	public final void setNumberProtectTipsShown(boolean shown) {
		editor.putBoolean(MOBILE_START_NUMBER_PROTECT_TIPS, shown);
		editor.apply();
	}

	public final boolean isNumberProtectTipsShown() {
		// Returns false until setNumberProtectTipsShown(true) has been stored.
		return preferences.getBoolean(MOBILE_START_NUMBER_PROTECT_TIPS, false);
	}

	public final int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public final long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public final void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.apply();
	}

	public final void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.apply();
	}

	public final void remove(String key) {
		editor.remove(key);
		editor.apply();
	}

}
