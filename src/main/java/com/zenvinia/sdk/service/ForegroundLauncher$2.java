/*
 * Runnable that builds an intent naming ForegroundService and logs any exception as a stopService
 * error through ForegroundLauncher's logger.
 */
package com.zenvinia.sdk.service;

import android.content.Intent;

class ForegroundLauncherStopRunnable implements Runnable {
    @Override
    public final void run() {
        Intent intent = new Intent(null, ForegroundService.class);
        try {
            throw null;
        } catch (Exception e) {
            Object[] objArr = {"stopService error", e};
            ForegroundLauncher.logger.e("ForegroundLauncher", objArr);
        }
    }
}
