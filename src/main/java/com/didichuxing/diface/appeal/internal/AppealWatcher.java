/*
 * Logs an appeal start as soon as it is constructed, then finishes on the first cancel or done
 * event it receives, whether from the native or the H5 flow. Finishing logs the appeal end and
 * takes the watcher off the event bus, so it reacts to one outcome per appeal.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class AppealWatcher {

    private final boolean logEnabled;

    public AppealWatcher(boolean logEnabled) {
        this.logEnabled = logEnabled;
        LogEvents.logAppealStart();
    }

    @Subscribe
    public void onCancel(AppealCanceledEvent event) {
        unregister();
    }

    @Subscribe
    public void onH5Cancel(H5AppealCancelEvent event) {
        unregister();
    }

    @Subscribe
    public void onDone(AppealDoneEvent event) {
        unregister();
    }

    @Subscribe
    public void onH5Done(H5AppealDoneEvent event) {
        unregister();
    }

    /**
     * Runs for every handled event. After the first one LogEvents has already dropped its logger,
     * so a repeated end event logs nothing.
     */
    private void unregister() {
        LogEvents.logAppealEnd();
        BusUtils.unregister(this);
    }
}
