/*
 * Sends the latest Location to an INLPModel at a fixed interval on a supplied Handler, then
 * filters the model's network locations and passes the chosen one to a listener. start() posts a
 * self-rescheduling RegularNetworkLocationRequest that feeds the model every postInterval ms while
 * both started and requesting are true, and stop() resets state and removes pending callbacks.
 * Results from resultListener are moved onto the handler thread, reset the error count and restart
 * a paused request chain before dispatch. Repeated model errors pause requesting and schedule one
 * delayed feed ten minutes later. Without a handler, startRequest posts nothing, though start
 * still sets started.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.FLPNlpManager;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.LocBufferManager;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.gps_quality_estimate.GPSQualityEstimator;

import java.util.List;

/**
 * 定时发送NLP请求到NLP模型，并将返回结果处理后回调
 */
class NLPManager extends FLPNlpManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile NLPManager instance = null;
    private NetLocationListener listener;
    /**
     * The last non-null location, reused by every request until a newer one replaces it.
     */
    private Location location = null;
    /**
     * Default 20000 ms, so the model is fed every 20 seconds.
     */
    private long postInterval = 20000L;
    /**
     * requesting is true while the request chain is posted; started follows start() and stop(),
     * and the two can differ after onError pauses requests.
     */
    private volatile boolean requesting = false;
    private volatile boolean started = false;
    private volatile Handler handler;
    /**
     * Counts model errors; reset on each result and on stop().
     */
    private int wifiNotOpenCount = 0;
    /**
     * Kept so stopRequest can remove it; each run re-posts this same reference.
     */
    private Runnable requestRunnable;
    private INLPModel model;

    public interface NetLocationListener {
        void onNetLocation(NetLocation netLocation);
    }

    private NLPManager() {
    }

    public static NLPManager getInstance() {
        if (instance == null) {
            synchronized (NLPManager.class) {
                if (instance == null) {
                    instance = new NLPManager();
                }
            }
        }
        return instance;
    }
    
    public final void setNetLocationListener(NetLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 设置Location，忽略null
     */
    final void setLocation(Location location) {
        if(location!=null) {
            this.location = location;
        }
    }

    /**
     * 判断是否已开启
     */
    final boolean isStarted() {
        return started;
    }

    /**
     * 设置NLP发送query数据的间隔
     */
    final void setPostInterval(long postInterval) {
        // Each run reads postInterval when it reschedules, so a new value takes effect from the
        // next delay.
        if(this.postInterval != postInterval) {
            StringUtils.logInfo("[FLP.NLP]: setPostInterval " + postInterval);
            this.postInterval = postInterval;
        }
    }

    /**
     * 设置NLP使用的Handler
     */
    final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setModel(INLPModel model) {
        this.model = model;
        // Routes the model's results and errors to this manager; a null model is stored anyway,
        // and requests then skip feeding.
        if(this.model!=null) {
            this.model.setResultListener(resultListener);
        } else {
            StringUtils.logError("[FLP] --> init error : NLP model is null");
        }
    }

    private NLPResultListener resultListener = new NLPResultListener() {
        @Override
        public final void onResult(final long timeStamp, final List<NetLocation> result) {
            // Results are dropped when no handler has been set.
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StringUtils.logInfo("[FLP.NLP] --> onNLPResult " + timeStamp);
                    wifiNotOpenCount = 0;
                    // A result shows the model is working again, so a chain paused by onError is
                    // restarted here.
                    if (started && !requesting) {
                        startRequest();
                    }
                    if (started) {
                        dispatchResult(timeStamp, result);
                    }
                }
            });
        }

        @Override
        public final void onError(int statusCode) {
            // onError runs on the caller's thread; counts 0 and 1 only increment, so the third
            // error (count 2) and every later one pause requesting.
            if (wifiNotOpenCount >= 2) {
                stopRequest();
                GPSQualityEstimator.getInstance().clear();
                StringUtils.logError("[FLP.NLP] --> Wifi Not Open " + wifiNotOpenCount);
                if (handler != null) {
                    if (started && !requesting) {
                        // stopRequest has just cleared requesting, so while started a single feed
                        // is scheduled 600000 ms (10 minutes) later; a result from it restarts the
                        // chain.
                        handler.postDelayed(postLocationRunnable, 600000L);
                    }
                }
            } else wifiNotOpenCount++;
        }
    };

    private Runnable postLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (started) {
                postLocation();
            }
        }
    };

    /**
     * A one-off feed that does not reschedule itself.
     */
    private void postLocation() {
        if(location!=null) {
            model.feedLocation(System.currentTimeMillis(), location);
        }
    }

    final void start() {
        if (started) return;
        StringUtils.logInfo("[FLP.NLP]: START !");
        // requesting is set here and started just after; the posted run checks both before it
        // reschedules.
        startRequest();
        started = true;
    }

    private void startRequest() {
        if (requesting) {
            return;
        }
        if (handler != null) {
            requestRunnable = new RegularNetworkLocationRequest();
            handler.post(requestRunnable);
            requesting = true;
            StringUtils.logInfo("[FLP.NLP] --> start request with interval" + postInterval);
        }

    }

    private void stopRequest() {
        if (!requesting) return;
        if (handler != null) {
            // Removes the pending run; a run already executing sees requesting false and does not
            // re-post.
            handler.removeCallbacks(requestRunnable);
        }
        requesting = false;
        StringUtils.logInfo("[FLP.NLP] --> stop request with interval" + postInterval);
    }

    final void stop() {
        if (!started) return;
        started = false;
        StringUtils.logInfo("[FLP.NLP]: STOP !");
        wifiNotOpenCount = 0;
        // Clearing the buffer keeps drop decisions after a restart independent of earlier results.
        locBuffer.clear();
        stopRequest();
        // Also cancels a delayed feed scheduled by onError.
        handler.removeCallbacks(postLocationRunnable);
    }

    private void dispatchResult(long timestamp, List<NetLocation> result) {
        // An empty result list dispatches nothing.
        if (0 >= result.size()) {
            return;
        }
        NetLocation netLocation = selectBestLocation(result);
        if (netLocation == null) return;
        // The timestamp passed to onResult replaces the location's own.
        netLocation.setTimeStamp(timestamp);
        if(listener!=null) {
            listener.onNetLocation(netLocation);
        }
    }

    private NetLocation selectBestLocation(List<NetLocation> result) {
        // Selection and drop rules live in CoordinateUtils and LocBufferManager; a dropped
        // location returns null and nothing is dispatched.
        NetLocation ret = CoordinateUtils.selectNetLocation(result);
        if (locBuffer.shouldDrop(ret)) {
            return null;
        }
        return ret;
    }

    private LocBufferManager locBuffer = new LocBufferManager();

    private class RegularNetworkLocationRequest implements Runnable {

        @Override
        public void run() {
            // Feeds only when both a location and a model exist; the tick still reschedules either
            // way.
            if(location!=null&&model!=null) {
                model.feedLocation(System.currentTimeMillis(), location);
                StringUtils.logError("[FLP.NLP] --> request is post"
                        + location.getSpeed() + " , "
                        + location.getLongitude() + " , "
                        + location.getLatitude());
            }
            // The chain continues only while both flags hold; clearing either ends it after this
            // run.
            if (started && requesting) {
                if (handler != null) {
                    handler.postDelayed(requestRunnable, postInterval);
                }
            }
        }
    }
}
