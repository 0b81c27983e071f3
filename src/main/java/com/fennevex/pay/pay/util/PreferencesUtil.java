/*
 * Keeps one lazily created instance over a private SharedPreferences file. The file stores the
 * encryption public key as Gson JSON, and the class judges from it whether the key has expired.
 */
package com.fennevex.pay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.fennevex.pay.pay.model.FinPayEncKey;
import com.google.gson.Gson;

public class PreferencesUtil {

    private SharedPreferences preferences;

    private static PreferencesUtil instance;

    private PreferencesUtil(Context context) {
        // The preferences come from SystemUtils.a under the name didipay_preferences.
        preferences = SystemUtils.a(context, "didipay_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static PreferencesUtil getInstance(Context context) {
        // Synchronised so only one instance is built; the context from the first call is the only
        // one ever used.
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public final void saveEncKey(FinPayEncKey key) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("public_enc_key", new Gson().toJson(key));
        // apply writes to disk asynchronously, while later reads in this process see the new value
        // at once.
        editor.apply();
    }

    public final FinPayEncKey getEncKey() {
        String encryptKeyStr = null;
        if (preferences.contains("public_enc_key")) {
            encryptKeyStr = preferences.getString("public_enc_key", "");
        }
        // A missing key or an empty stored string yields null.
        if (!TextUtils.isEmpty(encryptKeyStr)) {
            return new Gson().fromJson(encryptKeyStr, FinPayEncKey.class);
        }
        return null;
    }

    public final boolean isEncKeyExpired() {
        FinPayEncKey encryptKey = getEncKey();
        if (encryptKey == null) {
            return true;
        }
        boolean isExpired;
        try {
            // key_expire_time is read as milliseconds and compared with the current time; for
            // example, a stored value of 5000 is long past, so the key counts as expired.
            isExpired = System.currentTimeMillis() >= Long.valueOf(encryptKey.key_expire_time);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            isExpired = false;
        }
        return isExpired;
    }

}
