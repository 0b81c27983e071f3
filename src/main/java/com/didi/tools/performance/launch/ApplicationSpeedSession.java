package com.didi.tools.performance.launch;

/**
 * The application stage: attachBaseContext and onCreate costs.
 */
public class ApplicationSpeedSession extends LaunchSpeedSession {
    private long attachBaseCostTime;
    private long createCostTime;
    private long applicationInitTime;

    public ApplicationSpeedSession(String name, String className) {
        super(name, className);
    }

    public long getAttachBaseCostTime() {
        return attachBaseCostTime;
    }

    public void setAttachBaseCostTime(long attachBaseCostTime) {
        this.attachBaseCostTime = attachBaseCostTime;
    }

    public long getCreateCostTime() {
        return createCostTime;
    }

    public void setCreateCostTime(long createCostTime) {
        this.createCostTime = createCostTime;
    }

    public long getApplicationInitTime() {
        return applicationInitTime;
    }

    public void setApplicationInitTime(long applicationInitTime) {
        this.applicationInitTime = applicationInitTime;
    }

    /** Timestamps collected by the application hooks. */
    public static class Builder {
        public String className;
        public long initTime;
        public long attachBaseBeginTime;
        public long attachBaseEndTime;
        public long createBeginTime;
        public long createEndTime;

        public Builder className(String className) { this.className = className; return this; }
        public Builder initTime(long t) { this.initTime = t; return this; }
        public Builder attachBaseBeginTime(long t) { this.attachBaseBeginTime = t; return this; }
        public Builder attachBaseEndTime(long t) { this.attachBaseEndTime = t; return this; }
        public Builder createBeginTime(long t) { this.createBeginTime = t; return this; }
        public Builder createEndTime(long t) { this.createEndTime = t; return this; }
    }
}
