package com.zenvinia.travel.psnger.core.matchinfo;

import android.os.Handler;
import android.os.Looper;

import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiMatchInfoEvent;

/**
 * Asks the service for the order's match info every few seconds while running, and sends each
 * answer as the "event_match_info_refresh" event. Stops when the params say stopQuery.
 */
public class MatchInfoPollingManager {

    /** Time between two queries. */
    static final long INTERVAL_MS = 5000L;

    private final MatchInfoService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseMatchInfoParams params;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            query();
        }
    };

    public MatchInfoPollingManager(MatchInfoService service) {
        this.service = service;
    }

    /** Starts polling with params: at once when queryNow, else after one interval. */
    public void start(boolean queryNow, BaseMatchInfoParams params) {
        this.params = params;
        running = true;
        handler.removeCallbacks(pollTask);
        if (queryNow) {
            handler.post(pollTask);
        } else {
            handler.postDelayed(pollTask, INTERVAL_MS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    /** Pauses (false) or resumes (true) the polling. */
    public void setRunning(boolean running) {
        this.running = running;
        handler.removeCallbacks(pollTask);
        if (running && params != null) {
            handler.postDelayed(pollTask, INTERVAL_MS);
        }
    }

    /** Queries at once when polling has params, whether or not it is paused. */
    public void refresh() {
        if (params != null) {
            running = true;
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void query() {
        if (!running || params == null || params.isStopQuery()) {
            return;
        }
        // The reply is the ride's OrderExtraInfoModel (not an IMatchInfo): the listener takes it as it is.
        service.queryMatchInfo(TravelSDK.getContext(), params, (ResponseListener) new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object info) {
                DiDiMatchInfoEvent event = new DiDiMatchInfoEvent();
                event.matchInfo = info instanceof IMatchInfo ? (IMatchInfo) info : null;
                event.data = info;
                DiDiEventManager.getInstance().sendEvent(event, "event_match_info_refresh");
            }

            @Override
            public void onFinish(Object info) {
                if (running) {
                    handler.removeCallbacks(pollTask);
                    handler.postDelayed(pollTask, INTERVAL_MS);
                }
            }
        });
    }
}
