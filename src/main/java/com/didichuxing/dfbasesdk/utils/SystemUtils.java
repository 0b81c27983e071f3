package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.FileReader;

/** Device settings and facts the security SDKs use during detection. */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** The CPU's name from /proc/cpuinfo ("Hardware" or "model name"), else the device's ABI. */
    public static String getCpuInfo() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int i = line.indexOf(':');
                    if (i >= 0) {
                        return line.substring(i + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String a() {
        return getCpuInfo();
    }

    /** Sets this activity's window brightness (0-255). */
    public static void changeAppBrightness(FragmentActivity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(255, brightness) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** Sets the media volume to volume (clamped to the stream's range). */
    public static void changeMediaVolume(FragmentActivity activity, int volume) {
        if (activity == null) {
            return;
        }
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        }
    }
}
