/*
 * Polls a video file every 100 ms until its size stays the same for three checks in a row. It then
 * reports the elapsed time and the final size as a tracking event. Because it sleeps between
 * polls, it blocks its thread for at least 300 ms.
 */
package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.manager.OneSdkManager;

import java.io.File;

class DiFaceDetectStrategy$4 implements Runnable {
    public final String realPath;
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$4(DiFaceDetectStrategy diFaceDetectStrategy, String str) {
        this.strategy = diFaceDetectStrategy;
        this.realPath = str;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(this.realPath);
        int i = 0;
        // j holds the last differing size and starts at -1, so the first read never counts as
        // stable.
        long j = -1;
        long j2 = -1;
        // Wait until the file size stays unchanged for three consecutive checks.
        while (true) {
            if (i >= 3) {
                break;
            }
            j2 = file.length();
            // Example: sizes 10, 20, 20, 20, 20. Each of the first two reads resets the count, and
            // the next three raise it to 3, so polling ends after five reads.
            if (j2 == j) {
                i++;
            } else {
                i = 0;
                j = j2;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException unused) {
                // An interrupt stops polling early, and the time and last size read so far are
                // still reported.
                break;
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        String valueOf = String.valueOf(currentTimeMillis2 - currentTimeMillis);
        String valueOf2 = String.valueOf(j2);
        // Tracking is skipped when no detect process is active.
        if (OneSdkManager.getDetectProcess() != null) {
            this.strategy.getController().newBuryPoint().trackVideoEncodeTime(valueOf, valueOf2);
        }
    }
}
