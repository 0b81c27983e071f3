/*
 * Base class for push data listeners. Subclasses implement onDataReceived, and the adapters map
 * getThreadMode onto their own thread mode. The only public constructor chains through both
 * private ones, so every instance ends up with type -1, priority 0 and ThreadMode.MAIN.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;

public abstract class AbsPushRcvDataListener {

    private final ThreadMode threadMode;
    private final int type;
    private final int priority;

    public AbsPushRcvDataListener() {
        this(-1, 0);
    }

    private AbsPushRcvDataListener(int type, int priority) {
        this(-1, 0, ThreadMode.MAIN);
    }

    private AbsPushRcvDataListener(int type, int priority, ThreadMode threadMode) {
        this.threadMode = threadMode;
        this.type = -1;
        this.priority = 0;
    }

    public final ThreadMode getThreadMode() {
        return threadMode;
    }

    public abstract void onDataReceived(byte[] data);

}
