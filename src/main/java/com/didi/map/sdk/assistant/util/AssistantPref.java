/*
 * Process-wide holder for two boolean flags kept in the private SharedPreferences file
 * map_setting_selfdriving: whether audio recording permission was denied, and a voice assistant
 * wake-up flag. The record flag is shared by all users. The wake-up key is prefixed with the
 * current user id, so each user keeps a separate value; both default to false.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.maprepo.settinguserinfo.UserInfos;

public class AssistantPref {

    public static volatile AssistantPref instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Uses double-checked creation on the volatile field. Only the first caller's context matters,
     * and its application context is used. One Editor is created here and reused by every setter.
     */
    public static AssistantPref getInstance(Context context) {
        if (null == instance) {
            synchronized (AssistantPref.class) {
                if (null == instance) {
                    AssistantPref pref = new AssistantPref();
                    pref.preferences =
                            SystemUtils.getSharedPreferences(context.getApplicationContext(),
                                    "map_setting_selfdriving", Context.MODE_PRIVATE);
                    pref.editor = pref.preferences.edit();
                    instance = pref;
                }
            }
        }
        return instance;
    }

    public boolean isRecordPermissionDenied() {
        if (null != preferences) {
            return preferences.getBoolean("audio_denied", false);
        }
        return false;
    }

    public boolean isVoiceAssistantWakeUp() {
        String uid = UserInfos.getInstance().getProvider().getUserId();
        if (null != preferences) {
            return preferences.getBoolean(uid + "VOICEASSIST_IS_WAKEUP", false);
        }
        return false;
    }

    /**
     * apply writes to disk in the background, but the new value is visible to the getters at once.
     */
    public void setRecordPermissionDenied(boolean isDenied) {
        if (null != editor) {
            editor.putBoolean("audio_denied", isDenied);
            editor.apply();
        }
    }

    public void setVoiceAssistantWakeUp(boolean isWakeUp) {
        String uid = UserInfos.getInstance().getProvider().getUserId();
        if (null != editor) {
            editor.putBoolean(uid + "VOICEASSIST_IS_WAKEUP", isWakeUp);
            editor.apply();
        }
    }

}
