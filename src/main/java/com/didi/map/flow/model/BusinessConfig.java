package com.didi.map.flow.model;

/**
 * A new config counts as enabled until set otherwise.
 */
public class BusinessConfig {
    public boolean enabled = true;
    /** Caller id sent with the departure requests; empty leaves the default. */
    public String callerId;
    /** Extra parameters (JSON text) sent with the departure requests. */
    public String extendParam;
}
