package com.didi.onehybrid.api.wrapper;

/** Answers a page's alert()/confirm(). The platform object it stands for is {@link #getOriginEntity()}. */
public interface IJsResult extends IOrigin {
    void confirm();

    void cancel();
}
