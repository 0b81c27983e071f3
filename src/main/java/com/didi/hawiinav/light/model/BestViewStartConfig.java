package com.didi.hawiinav.light.model;

/**
 * Start-of-route camera of the navigation best view: whether it is on, the distance (m) from the
 * route start within which it shows, and the scale level it uses there.
 */
public class BestViewStartConfig {
    public boolean openStartView = false;
    public int startDist = 100;
    public float scale = 18f;
}
