package com.didi.sdk.app.initialize.idle;

import android.content.Context;

/**
 * Stands in for the deferred start-up task that runs when the main thread is idle (the idle
 * scheduler takes it); offerRequest says how, by default deferred.
 */
public interface IdleTask extends DeferTask<Context, Context> {

    default TaskRequest offerRequest() {
        TaskRequest request = new TaskRequest();
        request.defer = true;
        return request;
    }

    @Override
    default TaskRequest createRequest() {
        return offerRequest();
    }
}
