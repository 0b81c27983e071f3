package com.didi.safety.god.ui;

/** Where the document sits in the frame: too far (1) or too close (2), and whether it is off centre. */
public class PosSizeInfo {
    /** 0 fine, 1 too far, 2 too close. */
    public int distanceState;
    public boolean notCentered;
}
