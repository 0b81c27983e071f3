package com.didi.sdk.app.initialize.idle;

import com.didi.sdk.app.initialize.templet.ITask;

/**
 * 空闲任务
 */
public interface DeferTask <K, V> extends ITask<K, V> {

    /**
     * The default request is never deferred; implementations must override this to get defer set
     * to true.
     */
    default TaskRequest createRequest() {
        new TaskRequest.Builder();
        TaskRequest request = new TaskRequest();
        request.defer = false;
        return request;
    }

    /** The request the schedulers read; by default the one createRequest makes. */
    default TaskRequest offerRequest() {
        return createRequest();
    }
}
