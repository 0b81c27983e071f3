package com.didi.tools.performance.launch;

/**
 * The main page stage: from the main activity's create to its first window change.
 */
public class MainActivitySpeedSession extends LaunchSpeedSession {
    private final long createBeginTime;

    public MainActivitySpeedSession(String name, String className, long createBeginTime) {
        super(name, className);
        this.createBeginTime = createBeginTime;
    }

    public long getCreateBeginTime() {
        return createBeginTime;
    }

    /** Timestamps collected by the main page hooks. */
    public static class Builder {
        public String className;
        public long createBeginTime;
        public long windowChangeTime;

        public Builder className(String className) { this.className = className; return this; }
        public Builder createBeginTime(long t) { this.createBeginTime = t; return this; }
        public Builder windowChangeTime(long t) { this.windowChangeTime = t; return this; }
    }
}
