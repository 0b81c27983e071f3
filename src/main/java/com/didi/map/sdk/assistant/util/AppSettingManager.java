/*
 * Reads and changes the system screen brightness and the music stream volume. Brightness is read
 * and written through Settings.System, and every brightness write is allowed only when
 * canChangeBrightness passes. Volume goes through the AudioManager captured at construction. On
 * failure, getters return VALUE_WRONG and setters return false, logging a short reason through
 * NaviAssistantLogger instead of throwing. Step changes move brightness by 10 within 0 to 255, and
 * volume by one platform step.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.sdk.apm.SystemUtils;

public class AppSettingManager {
    public final Context context;
    public final AudioManager audioManager;

    /**
     * Sentinel returned by the getters when a value cannot be read; the setters compare against it
     * before using a reading.
     */
    public static final int VALUE_WRONG = -1;
    // Brightness min
    public static final int MIN_BRIGHTNESS = 0;
    // Brightness max
    public static final int MAX_BRIGHTNESS = 255;

    /**
     * A null context is accepted: audioManager is then null, so every volume method returns
     * VALUE_WRONG or false, and canChangeBrightness fails.
     */
    public AppSettingManager(Context context) {
        this.context = context;
        if (null != context) {
            audioManager = (AudioManager)SystemUtils.getSystemService(context,
                    Context.AUDIO_SERVICE);
        } else {
            audioManager = null;
        }
    }

    /**
     * Gate for every brightness setter. It requires a context, permission to write system
     * settings, and manual brightness mode, since mode 1 means automatic brightness. A missing
     * mode setting also counts as not allowed.
     */
    public final boolean canChangeBrightness() {
        if (null == context) {
            NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                    "canChangeBrightness null==context");
            return false;
        }
        if (!android.provider.Settings.System.canWrite(context)) {
            NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                    "canChangeBrightness can not write settings");
            return false;
        }
        try {
            int auto = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (1 == auto) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "canChangeBrightness current is automatic mode");
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                    "canChangeBrightness SettingNotFoundException");
            return false;
        }
        return true;
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS setting, expected between MIN_BRIGHTNESS and
     * MAX_BRIGHTNESS, or VALUE_WRONG when there is no context or the setting is missing.
     */
    public int getCurrentBrightness() {
        if (null == context) {
            NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                    "getCurrentBrightness null context");
            return VALUE_WRONG;
        }
        try {
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            return brightness;
        } catch (Settings.SettingNotFoundException e) {
            NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                    "getCurrentBrightness SettingNotFoundException");
            return VALUE_WRONG;
        }
    }

    /**
     * Music stream volume as the stream's own index, from 0 up to getMaxVolume; runtime errors
     * from AudioManager are logged and become VALUE_WRONG.
     */
    public int getCurrentVolume() {
        if (null != audioManager) {
            try {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return volume;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "getCurrentVolume RuntimeException");
            }
        }
        return VALUE_WRONG;
    }

    public int getMaxVolume() {
        if (null != audioManager) {
            try {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                return maxVolume;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "getMaxVolume RuntimeException");
            }
        }
        return VALUE_WRONG;
    }

    /**
     * canChangeBrightness runs first, so context is non-null by the time getContentResolver is
     * called.
     */
    public boolean setBrightnessDown() {
        if (!canChangeBrightness()) {
            return false;
        }
        int brightness = getCurrentBrightness();
        if (VALUE_WRONG == brightness) {
            return false;
        }
        // Example: 5 becomes -5 and is clamped to 0; putInt then reports whether the write was
        // stored.
        brightness = brightness - 10;
        if (brightness < MIN_BRIGHTNESS) {
            brightness = MIN_BRIGHTNESS;
        }
        return Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public boolean setBrightnessMax() {
        if (!canChangeBrightness()) {
            return false;
        }
        return Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    public boolean setBrightnessMin() {
        if (!canChangeBrightness()) {
            return false;
        }
        return Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, MIN_BRIGHTNESS);
    }

    public boolean setBrightnessUp() {
        if (!canChangeBrightness()) {
            return false;
        }
        int brightness = getCurrentBrightness();
        if (VALUE_WRONG == brightness) {
            return false;
        }
        // Example: 250 becomes 260 and is clamped to MAX_BRIGHTNESS, 255.
        brightness = brightness + 10;
        if (brightness > MAX_BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }
        return Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Lowers the music stream by one platform step; FLAG_SHOW_UI shows the system volume panel,
     * and the platform itself stops at zero.
     */
    public boolean setVolumeDown() {
        if (null != audioManager) {
            try {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "setVolumeDown RuntimeException");
            }
        }
        return false;
    }

    public boolean setVolumeMax() {
        if (null != audioManager) {
            try {
                // getMaxVolume catches its own runtime errors, so a failed read arrives here as
                // VALUE_WRONG rather than as an exception.
                int maxVolume = getMaxVolume();
                if (VALUE_WRONG == maxVolume) {
                    return false;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "setVolumeMax RuntimeException");
            }
        }
        return false;
    }

    /**
     * Index 0 is the bottom of the music stream's range, so this silences media playback.
     */
    public boolean setVolumeMin() {
        if (null != audioManager) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "setVolumeMin RuntimeException");
            }
        }
        return false;
    }

    /**
     * Raises the stream by one platform step; the platform keeps the index at or below
     * getMaxVolume.
     */
    public boolean setVolumeUp() {
        if (null != audioManager) {
            try {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd("AppSettingManager",
                        "setVolumeUp RuntimeException");
            }
        }
        return false;
    }
}
