package com.didi.map.flow.model;

/**
 * A new config counts as enabled until set otherwise.
 */
public class BusinessConfig {
    public boolean enabled = true;
}
