package com.didi.map.sdk.nav.car;

/** Result of HeadingUtils.getHeadingOfAnimate: the car heading in degrees, and whether one was found. */
public class HeadingStatus {
    public boolean valid;
    public double heading;
}
