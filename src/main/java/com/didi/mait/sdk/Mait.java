package com.didi.mait.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Entry of the Mait bundle SDK. So far it holds the value types its parts share: the bundle
 * environment and the host (region) the configs are fetched from.
 */
public class Mait {

    /** Bundle environment: 1 release, 2 stable (debug), 3 preview. */
    @IntDef({Env.RELEASE, Env.STABLE, Env.PREVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Env {
        int RELEASE = 1;
        int STABLE = 2;
        int PREVIEW = 3;
    }

    /** Region whose config host is used. */
    @IntDef({HostType.CHINA, HostType.US_EAST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {
        int CHINA = 1;
        int US_EAST = 2;
    }
}
