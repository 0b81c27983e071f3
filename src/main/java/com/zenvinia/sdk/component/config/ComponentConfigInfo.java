package com.zenvinia.sdk.component.config;

/**
 * Stands in for the missing component configuration reply com.zenvinia.sdk.component.config.ComponentConfigInfo:
 * the server's "errno" ("0" = good) and the "data" JSON text (per component id, e.g. "215" weather).
 */
public class ComponentConfigInfo {
    public String errno;
    public String errmsg;
    public String data;
}
