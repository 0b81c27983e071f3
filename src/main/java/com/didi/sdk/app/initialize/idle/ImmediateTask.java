/*
 * Narrows the deferred-task contract to Context input and output, and builds each request with
 * defer set to false.
 */
package com.didi.sdk.app.initialize.idle;

import android.content.Context;

public interface ImmediateTask extends DeferTask<Context, Context> {

    @Override
    default TaskRequest createRequest() {
        new TaskRequest.Builder();
        TaskRequest request = new TaskRequest();
        request.defer = false;
        return request;
    }
}
