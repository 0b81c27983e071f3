/*
 * Starts and stops vibration through the system Vibrator obtained from IPCallCore's context; both
 * methods do nothing when that context or the service is missing.
 */
package com.garvidor.didi.ipcall.utils;

import android.content.Context;
import android.os.Vibrator;

import com.didi.sdk.apm.SystemUtils;
import com.garvidor.didi.ipcall.manager.IPCallCore;

/**
 * 震动控制
 */
public class VibratorUtil {

    /**
     * 振动
     *
     * @param pattern 振动时间序列
     * @param isLoop  是否循环
     */
    public static void vibratePattern(long[] pattern, boolean isLoop) {
        if (IPCallCore.getInstance().getContext() == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) SystemUtils.getSystemService(IPCallCore.getInstance().getContext(), Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // Repeat index 1 loops from the second element, so the leading delay plays once: {0, 500,
        // 1000} vibrates 500 ms, pauses 1000 ms, and repeats until cancelVibration.
        vibrator.vibrate(pattern, isLoop ? 1 : -1);
    }

    /**
     * 取消振动
     *
     */
    public static void cancelVibration() {
        if (IPCallCore.getInstance().getContext() == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) SystemUtils.getSystemService(IPCallCore.getInstance().getContext(), Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.cancel();
    }
}
