/*
 * Reads a fixed set of system and global device settings and returns them as one JSON string, with
 * a default for each value that cannot be read. Most integers come from the System table through
 * getSettingInt, while auto_time, data_roaming and the two string settings are read from the
 * Global table, each in its own try block.
 */
package com.didi.security.utils;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

public class SettingsInfoCollector {

    public static int getSettingInt(Context context, String key, int defaultValue) {
        try {
            // getInt without a default throws when the key is missing or not an integer, and any
            // such exception yields defaultValue.
            return Settings.System.getInt(context.getContentResolver(), key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String collectSettingsAll(Context context) {
        JSONObject settingsInfo = new JSONObject();
        try {
            settingsInfo.put("screen_brightness", getSettingInt(context, "screen_brightness", 0));
            settingsInfo.put("screen_brightness_mode", getSettingInt(context, "screen_brightness_mode", 0));
            settingsInfo.put("user_rotation", getSettingInt(context, "user_rotation", 0));
            // font_scale 是float
            float fontScale = 1.0f;
            try {
                fontScale = Settings.System.getFloat(context.getContentResolver(), "font_scale");
            } catch (Exception ignored) {
            }
            settingsInfo.put("font_scale", fontScale);
            settingsInfo.put("dtmf_tone", getSettingInt(context, "dtmf_tone", 1));
            settingsInfo.put("dtmf_tone_type", getSettingInt(context, "dtmf_tone_type", 0));
            settingsInfo.put("sound_effects_enabled", getSettingInt(context, "sound_effects_enabled", 1));
            settingsInfo.put("vibrate_on", getSettingInt(context, "vibrate_on", 1));
            settingsInfo.put("vibrate_when_ringing", getSettingInt(context, "vibrate_when_ringing", 0));
            settingsInfo.put("end_button_behavior", getSettingInt(context, "end_button_behavior", 0));
            settingsInfo.put("time_12_24", getSettingInt(context, "time_12_24", 24));
            int autoTime = 1;
            try {
                autoTime = Settings.Global.getInt(context.getContentResolver(), "auto_time");
            } catch (Exception ignored) {
            }
            settingsInfo.put("auto_time", autoTime);
            // getString gives null for an unset key, and Android's JSONObject.put with a null
            // value removes the key, so airplane_mode_radios and http_proxy can be missing from
            // the output.
            String airplaneModeRadios = "";
            try {
                airplaneModeRadios = Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios");
            } catch (Exception ignored) {
            }
            settingsInfo.put("airplane_mode_radios", airplaneModeRadios);
            int dataRoaming = 0;
            try {
                dataRoaming = Settings.Global.getInt(context.getContentResolver(), "data_roaming");
            } catch (Exception ignored) {
            }
            settingsInfo.put("data_roaming", dataRoaming);
            String httpProxy = "";
            try {
                httpProxy = Settings.Global.getString(context.getContentResolver(), "http_proxy");
            } catch (Exception ignored) {
            }
            settingsInfo.put("http_proxy", httpProxy);

        } catch (Throwable error) {
            // On failure, returns the error message in place of JSON, and that message may be
            // null.
            return error.getMessage();
        }
        return settingsInfo.toString();
    }
}
