package com.didi.sdk.connectivity;

class WeakNet {
    private final long thresholdTime;
    private final double thresholdCount;
    private final int thresholdLimit;
    private final double thresholdPercent;
    private final int errorCountStrategy;
    private final int errorPercentStrategy;
    private final int pushStrategy;
    private final boolean openDetect;
    private final double rate;
    private final boolean rollback;

    public WeakNet(Buidler builder) {
        this.thresholdTime = builder.thresholdTime;
        this.thresholdCount = builder.thresholdCount;
        this.thresholdLimit = builder.thresholdLimit;
        this.thresholdPercent = builder.thresholdPercent;
        this.errorCountStrategy = builder.errorCountStrategy;
        this.errorPercentStrategy = builder.errorPercentStrategy;
        this.pushStrategy = builder.pushStrategy;
        this.openDetect = builder.openDetect;
        this.rate = builder.rate;
        this.rollback = builder.rollback;
    }

    public final long getThresholdTime() {
        return thresholdTime;
    }

    public final double getThresholdCount() {
        return thresholdCount;
    }

    public final int getThresholdLimit() {
        return thresholdLimit;
    }

    public final double getThresholdPercent() {
        return thresholdPercent;
    }

    public final int getErrorCountStrategy() {
        return errorCountStrategy;
    }

    public final int getErrorPercentStrategy() {
        return errorPercentStrategy;
    }

    public final int getPushStrategy() {
        return pushStrategy;
    }

    public final boolean isOpenDetect() {
        return openDetect;
    }

    public final double getRate() {
        return rate;
    }

    public final boolean isRollback() {
        return rollback;
    }

    @Override
    public String toString() {
        return "WeakNet{" +
                "thresholdTime=" + thresholdTime +
                ", thresholdCount=" + thresholdCount +
                ", thresholdLimit=" + thresholdLimit +
                ", thresholdPercent=" + thresholdPercent +
                ", errorCountStrategy=" + errorCountStrategy +
                ", errorPercentStrategy=" + errorPercentStrategy +
                ", pushStrategy=" + pushStrategy +
                ", isOpenDetect=" + openDetect +
                ", rate=" + rate +
                ", isRollback=" + rollback +
                '}';
    }

    static class Buidler {
        private long thresholdTime = 0;
        private double thresholdCount = 0;
        private int thresholdLimit = 0;
        private double thresholdPercent = 0;
        private int errorCountStrategy = -1;
        private int errorPercentStrategy = -1;
        private int pushStrategy = -1;
        private boolean openDetect = false;
        private double rate = 0;
        private boolean rollback = true;

        public final WeakNet build() {
            return new WeakNet(this);
        }

        public final Buidler setThresholdTime(long thresholdTime) {
            this.thresholdTime = thresholdTime;
            return this;
        }

        public final Buidler setThresholdCount(double thresholdCount) {
            this.thresholdCount = thresholdCount;
            return this;
        }

        public final Buidler setThresholdLimit(int thresholdLimit) {
            this.thresholdLimit = thresholdLimit;
            return this;
        }

        public final Buidler setThresholdPercent(double thresholdPercent) {
            this.thresholdPercent = thresholdPercent;
            return this;
        }

        public final Buidler setErrorCountStrategy(int errorCountStrategy) {
            this.errorCountStrategy = errorCountStrategy;
            return this;
        }

        public final Buidler setErrorPercentStrategy(int errorPercentStrategy) {
            this.errorPercentStrategy = errorPercentStrategy;
            return this;
        }

        public final Buidler setPushStrategy(int pushStrategy) {
            this.pushStrategy = pushStrategy;
            return this;
        }

        public final Buidler setOpenDetect(boolean openDetect) {
            this.openDetect = openDetect;
            return this;
        }

        public final Buidler setRate(double rate) {
            this.rate = rate;
            return this;
        }

        public final Buidler setRollback(boolean rollback) {
            this.rollback = rollback;
            return this;
        }
    }
}
