package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

/**
 * Stands in for the missing host hook of the messaging engine: a(listener) is called once at
 * engine start, and the host wires its push channels to the listener.
 */
public abstract class IMAssister {
    public abstract void a(IMNotifyLister listener);
}
