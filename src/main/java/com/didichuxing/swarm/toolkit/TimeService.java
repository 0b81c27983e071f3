package com.didichuxing.swarm.toolkit;

/** Server time for plugin bundles. */
public interface TimeService {
    /** Server time minus device time, in milliseconds. */
    long getTimeDifference();
}
