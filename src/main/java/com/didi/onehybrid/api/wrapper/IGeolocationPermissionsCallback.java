package com.didi.onehybrid.api.wrapper;

/** Answers a page asking for location. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IGeolocationPermissionsCallback extends IOrigin {
    void invoke(String origin, boolean allow, boolean retain);
}
