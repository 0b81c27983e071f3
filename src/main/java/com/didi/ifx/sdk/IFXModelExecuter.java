/*
 * Wraps one IFXModelManager for the native side: it exposes the manager's authorized flag, builds
 * a time-based token from it, and forwards inference timings. releaseExecuter drops the manager,
 * after which the three other methods return false, 0 or nothing.
 */
package com.didi.ifx.sdk;

import androidx.annotation.Keep;

import java.util.Random;

public class IFXModelExecuter {
    public IFXModelManager modelManager;

    public IFXModelExecuter(IFXModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public boolean isModelAuthorized() {
        if (modelManager == null) {
            return false;
        }
        return modelManager.authorized;
    }

    @Keep
    public long getAuthToken() {
        if (modelManager == null) {
            return 0L;
        }
        boolean isAuthorized = modelManager.authorized;

        long timestamp = System.currentTimeMillis() ^ 0xb51bd2c291L;
        int flag = 67;

        // Unauthorized tokens carry a random flag from 0 to 99 that is moved off 67, so only an
        // authorized manager yields flag 67.
        if (!isAuthorized) {
            flag = new Random().nextInt(100);
            if (flag == 67 || flag == 100) {
                flag -= 1;
            }
        }

        long token = timestamp * 100L + flag;
        return (token ^ 0x3bb27531201fL) << 2;
    }

    @Keep
    public void omegaReportInference(long tictoc) {
        if (modelManager == null) {
            return;
        }

        modelManager.omegaReportInference(tictoc);
    }

    public void releaseExecuter() {
        modelManager = null;
    }
}
