/*
 * Periodically feeds the most recent known location into an NLP model on a caller-supplied
 * Handler, as a process-wide singleton. Callers set the handler, model and interval, push fixes
 * through setLocation, then call startRequest, which posts a self-rescheduling task; stopRequest
 * clears the flag and removes the pending task. The requesting flag and the handler are read both
 * by callers and by the task on the handler's thread, and both are volatile.
 */
package com.didi.flp.v1;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.utils.StringUtils;

class FLPNlpManager extends com.didi.flp.FLPNlpManager {

    private Context context;
    private INLPModel nlpModel;

    private volatile Handler handler;

    /**
     * Delay in milliseconds between feeds; the default 20 * 1000 is 20000 ms, that is 20 seconds.
     */
    private long interval = 20 * 1000;

    private Location lastLocation = null;

    private volatile boolean requesting = false;
    private Runnable requestRunnable;

    private static volatile FLPNlpManager instance;

    private FLPNlpManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the class; the context is used only when the first instance is
     * created, and later calls ignore their argument.
     */
    public static FLPNlpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FLPNlpManager.class) {
                if (instance == null) {
                    instance = new FLPNlpManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Null fixes are ignored, so the last non-null location keeps being fed.
     */
    final void setLocation(Location location) {
        if (location != null) {
            lastLocation = location;
        }
    }

    /**
     * Read on each repost, so a new value applies from the next scheduled run.
     */
    final void setInterval(long interval) {
        this.interval = interval;
    }

    final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setNlpModel(INLPModel model) {
        nlpModel = model;
    }

    final INLPModel getNlpModel() {
        return nlpModel;
    }

    final void reportLocation() {
        if (lastLocation != null && nlpModel != null) {
            nlpModel.feedLocation(System.currentTimeMillis(), lastLocation);
        }
    }

    /**
     * The first run is posted at once, not after the interval; without a handler nothing is posted
     * and requesting stays false, so a call after setHandler can still start.
     */
    final void startRequest() {
        if (requesting) {
            return;
        }

        if (handler != null) {
            requestRunnable = new RegularNetworkLocationRequest();
            handler.post(requestRunnable);
            requesting = true;

            StringUtils.logInfo("[FLP.NL] --> start request with interval" + interval);
        }
    }

    /**
     * Removing callbacks drops the pending repost; a run already executing sees requesting as
     * false and does not reschedule.
     */
    final void stopRequest() {
        if (!requesting) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacks(requestRunnable);
        }

        requesting = false;

        StringUtils.logInfo("[FLP.NL] --> stop request with interval" + interval);
    }

    private class RegularNetworkLocationRequest implements Runnable {

        @Override
        public void run() {
            if (lastLocation != null && nlpModel != null) {
                nlpModel.feedLocation(System.currentTimeMillis(), lastLocation);

                StringUtils.logDebug("[FLP.NL] --> request is post" + lastLocation.getSpeed() + " , " + lastLocation
                        .getLongitude() + " , " + lastLocation.getLatitude());
            }

            // keep re-posting itself until the request is stopped
            if (requesting && handler != null) {
                // Reposts the same runnable after interval, so with the 20000 ms default the model
                // is fed about every 20 seconds until stopRequest.
                handler.postDelayed(requestRunnable, interval);
            }
        }
    }
}
