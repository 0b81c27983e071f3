package com.didi.onehybrid.api.wrapper;

/** Told when a full-screen (custom) view is hidden. The platform object it stands for is {@link #getOriginEntity()}. */
public interface ICustomViewCallback extends IOrigin {
    void onCustomViewHidden();
}
