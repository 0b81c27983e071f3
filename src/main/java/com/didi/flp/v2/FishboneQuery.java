/*
 * Runs one native link query for a rectangle on the main thread and blocks the caller for up to
 * 100 ms for the answer. The object is itself a one-count latch. The posted task writes result and
 * counts down; the caller reads result after await.
 */
package com.didi.flp.v2;

import android.os.Handler;
import android.os.Looper;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.utils.StringUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FishboneQuery extends CountDownLatch {

    private int recLeft, recTop, recRight, recBottom;
    private LinkBrief[] result = null;
    /**
     * When the native call throws, result stays as it was and the latch still counts down, so the
     * waiting caller is released.
     */
    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            try {
                result = JniUtils.queryLinkByRec(
                        recLeft, recTop, recRight, recBottom
                );
            } catch (Throwable t) {
                StringUtils.logInfo("[FLP] --> load fishbone exception : "
                        + t.getMessage());
            }
            countDown();
        }
    };

    public FishboneQuery() {
        super(1);
    }

    /**
     * Returns the links found, or null on timeout or interrupt.
     */
    public final LinkBrief[] queryLinks(final int l, final int t,
                                        final int r, final int b,
                                        final long wcTime) {
        try {
            startQuery(l, t, r, b);
            if (await(100, TimeUnit.MILLISECONDS))
                return result;
        } catch (InterruptedException e) { // ignored, returns null
        }
        return null;
    }

    private void startQuery(final int l, final int t, final int r, final int b) {
        recLeft = l;
        recTop = t;
        recRight = r;
        recBottom = b;
        new Handler(Looper.getMainLooper()).post(queryTask);
    }
}
