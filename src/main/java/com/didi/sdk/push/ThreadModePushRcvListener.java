package com.didi.sdk.push;

import com.didi.sdk.push.thread.ThreadMode;

/** Stands in for the push library's listener that names the thread it wants messages on. */
public interface ThreadModePushRcvListener<T extends PushResponse> extends PushReceiveListener<T> {

    ThreadMode getThreadMode();
}
