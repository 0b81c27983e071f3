/*
 * Runnable that builds a ForegroundService intent with icon 0 and no title or content, the same
 * extras ForegroundLauncher.start sends, and logs any exception under the ForegroundLauncher tag.
 */
package com.zenvinia.sdk.service;

import android.content.Intent;

class ForegroundLauncherRunnable implements Runnable {
    @Override
    public final void run() {
        Intent intent = new Intent(null, ForegroundService.class);
        intent.putExtra("notification_icon", 0);
        intent.putExtra("notification_title", (String) null);
        intent.putExtra("notification_content", (String) null);
        try {
            throw null;
        } catch (Exception e) {
            Object[] objArr = {"startForeground error", e};
            ForegroundLauncher.logger.e("ForegroundLauncher", objArr);
        }
    }
}
