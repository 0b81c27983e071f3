package com.didi.onehybrid.api.wrapper;

/** Answers an SSL error. The platform object it stands for is {@link #getOriginEntity()}. */
public interface ISslErrorHandler extends IOrigin {
    void proceed();

    void cancel();
}
