package com.didi.tools.performance.launch;

/**
 * The splash stage: from the splash activity's create to its finish.
 */
public class SplashActivitySpeedSession extends LaunchSpeedSession {

    public SplashActivitySpeedSession(String name, String className) {
        super(name, className);
    }

    /** Timestamps collected by the splash hooks. */
    public static class Builder {
        public String className;
        public long createBeginTime;
        public long finishTime;

        public Builder className(String className) { this.className = className; return this; }
        public Builder createBeginTime(long t) { this.createBeginTime = t; return this; }
        public Builder finishTime(long t) { this.finishTime = t; return this; }
    }
}
