package com.didi.beatles.im.access.utils;

/** Stands in for the missing per-app messaging options; m: the host handles push notices. */
public class IMBusinessConfig {
    public boolean m;
}
