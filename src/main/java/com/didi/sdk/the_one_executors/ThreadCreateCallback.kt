package com.didi.sdk.the_one_executors

/**
 * 创建线程组回调
 */
interface ThreadCreateCallback {
    /**
     * Takes no arguments, so implementers cannot tell which thread was created.
     */
    fun onThreadCreated()

    /** Called by the factory with each new thread; by default just onThreadCreated. */
    fun newThread(thread: Thread) {
        onThreadCreated()
    }
}
