package com.didi.onehybrid.api.wrapper;

/** A wrapper of a platform web object: the object itself. */
public interface IOrigin {
    Object getOriginEntity();
}
