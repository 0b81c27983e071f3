package com.zenvinia.travel.psnger.common.net.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.common.net.base.BaseParams:
 * base of the travel request parameter objects; buildParams() gives the request's key/value map.
 */
public abstract class BaseParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The request parameters; a subclass with fields puts them here. */
    public Map<String, Object> buildParams() {
        return new HashMap<>();
    }
}
