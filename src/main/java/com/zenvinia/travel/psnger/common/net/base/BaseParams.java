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
    /** Parameters put by callers; subclasses add their own in buildParams. */
    private final HashMap<String, Object> extraParams = new HashMap<>();

    public Map<String, Object> buildParams() {
        return new HashMap<>(extraParams);
    }

    /** Adds (or replaces) a parameter sent with the request. */
    public void put(String key, Object value) {
        extraParams.put(key, value);
    }

    /** Adds (or replaces) a parameter sent with the request. */
    public void addParam(String key, Object value) {
        extraParams.put(key, value);
    }

    /**
     * The full request map: the subclass's parameters from buildParams, then the ones callers put
     * (which win).
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> params = new HashMap<>(buildParams());
        params.putAll(extraParams);
        return params;
    }

    /** Puts value under key unless it is null (a String or a number). */
    protected static void putParam(Map<String, Object> params, String key, Object value) {
        if (params != null && key != null && value != null) {
            params.put(key, value);
        }
    }
}
