package com.didi.onehybrid.api.wrapper;

/** An error loading a page resource. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IWebResourceError extends IOrigin {
    CharSequence getDescription();

    int getErrorCode();
}
