/*
 * Base for file rolling: one shared Date holds the time set through setTime, and subclasses use it
 * to name the active file, decide when to roll over and perform the rollover.
 */
package com.didi.sdk.logging;

import java.io.File;
import java.util.Date;

abstract class AbstractRollingPolicy {

    protected Date date = new Date();

    public final void setTime(long timeInMillis) {
        date.setTime(timeInMillis);
    }

    public abstract String getCurrentFileName();
    public abstract boolean isRolloverNeeded(File logFile);
    public abstract void rollover();
}
