package com.didi.sdk.foundation.net.biz;

/** Told when a request has finished (whatever its outcome). */
public interface NetRequestObserver {

    void onComplete();

    /** A request that carries a tag, by which its observers and cancellations find it. */
    interface RequestTagProvider {
        Object getRequestTag();
    }
}
