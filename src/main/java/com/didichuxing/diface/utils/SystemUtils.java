/*
 * Static helpers for the current window and device hardware: screen brightness for one activity,
 * music-stream volume through AudioManager, and whether an NFC adapter is present.
 */
package com.didichuxing.diface.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.view.Window;
import android.view.WindowManager;

/**
 * 硬件有关帮助类
 */
public class SystemUtils {

    /**
     * 修改当前窗口亮度最大值
     */
    public static void setMaxScreenBrightness(Activity activity, int brightness) {
        final Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 1f is the top of the 0 to 1 range, and it applies to this window only, not to the system
        // brightness setting.
        params.screenBrightness = 1f;
        window.setAttributes(params);
    }

    /**
     * 获取手机音量最大值
     *
     * @param context 上下文
     * @return 音量最大值
     */
    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) com.didi.sdk.apm.SystemUtils.getSystemService(context, Context.AUDIO_SERVICE);
        // All three volume methods use STREAM_MUSIC, so getMaxVolume gives the upper bound for
        // setVolume.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max;
    }

    /**
     * 获取当前手机音量
     *
     * @param context 上下文
     * @return 音量
     */
    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) com.didi.sdk.apm.SystemUtils.getSystemService(context, Context.AUDIO_SERVICE);
        int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return cur;
    }

    /**
     * 设置手机音量
     *
     * @param context 上下文
     * @param volume  设置音量值
     */
    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) com.didi.sdk.apm.SystemUtils.getSystemService(context, Context.AUDIO_SERVICE);
        // Flag 0 changes the level without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 判断手机是否支持NFC
     *
     * @param context 上下文
     * @return true手机支持NFC
     */
    public static boolean hasNfc(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // getDefaultAdapter is null only when the device lacks NFC; NFC that is present but
        // switched off still returns true.
        return adapter != null ? true : false;
    }
}
