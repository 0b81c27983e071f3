/*
 * Holds car-icon settings and a going frequency, filled by buildSctxConfig.
 */
package com.zenvinia.onecar.lorretro.component.sctx.model;

public class SctxConfig {
    public int iconResId;
    public String carImageUrl;
    public boolean useCarImage = false;
    public long goingFrequency;
}
