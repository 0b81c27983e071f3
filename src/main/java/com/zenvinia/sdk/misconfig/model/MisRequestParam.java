/*
 * Mutable holder of an enabled flag, coordinates, precision and location type.
 */
package com.zenvinia.sdk.misconfig.model;

public class MisRequestParam {
    public boolean enabled;
    public double latitude;
    public double longitude;
    public int precision;
    public int locationType;
}
