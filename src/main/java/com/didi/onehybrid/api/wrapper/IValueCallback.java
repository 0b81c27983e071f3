package com.didi.onehybrid.api.wrapper;

/** A value handed back later by the web view (e.g. a script's result), over the platform callback. */
public interface IValueCallback<T> {
    /** The platform callback this one stands for, if any. */
    Object getOriginEntity();

    void onReceiveValue(T value);
}
