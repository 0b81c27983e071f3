package com.didi.address.util;

import com.sdk.poibase.AddressParam;

/** Copies of request parameters, so a single request can change them without touching the page's. */
public final class ParamsUtil {
    private ParamsUtil() {
    }

    /** A shallow copy (see AddressParam.clone); null for null. */
    public static AddressParam clone(AddressParam param) {
        return param != null ? param.clone() : null;
    }
}
