/*
 * Immutable settings for the outer retry layer: a maximum retry count, a millisecond budget for
 * the inner layer, and a base and a random wait in seconds. The Builder's public fields default to
 * zero, so an unconfigured build reports a retry count of zero.
 */
package com.didiglobal.rabbit.bridge;

/**
 * 外层重试策略
 */
public class OuterRetryPolicy {
    public final int retryCount;
    /**
     * A long counted in milliseconds, unlike the int wait fields, which are in seconds.
     */
    public final long innerTimeoutBudgetMs;
    public final int outWaitBaseSeconds;
    public final int outWaitRandomSeconds;

    /**
     * Each value is copied, so later Builder changes do not affect a policy that has already been
     * built.
     */
    public OuterRetryPolicy(Builder builder) {
        this.retryCount = builder.retryCount;
        this.innerTimeoutBudgetMs = builder.innerTimeoutBudgetMs;
        this.outWaitBaseSeconds = builder.outWaitBaseSeconds;
        this.outWaitRandomSeconds = builder.outWaitRandomSeconds;
    }

    /**
     * 内层超时预算（毫秒）
     */
    public long innerTimeoutBudgetMs() {
        return innerTimeoutBudgetMs;
    }

    /**
     * 重试等待时间基数（秒）
     */
    public int outWaitBaseSeconds() {
        return outWaitBaseSeconds;
    }

    /**
     * 重试等待时间随机区间（秒）
     */
    public int outWaitRandomSeconds() {
        return outWaitRandomSeconds;
    }

    /**
     * 最大外部重试次数
     */
    public int retryCount() {
        return retryCount;
    }

    public static class Builder {
        public int retryCount;
        public long innerTimeoutBudgetMs;
        public int outWaitBaseSeconds;
        public int outWaitRandomSeconds;

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder innerTimeoutBudgetMs(long innerTimeoutBudgetMs) {
            this.innerTimeoutBudgetMs = innerTimeoutBudgetMs;
            return this;
        }

        public Builder outWaitBaseSeconds(int outWaitBaseSeconds) {
            this.outWaitBaseSeconds = outWaitBaseSeconds;
            return this;
        }

        public Builder outWaitRandomSeconds(int outWaitRandomSeconds) {
            this.outWaitRandomSeconds = outWaitRandomSeconds;
            return this;
        }

        /**
         * Creates a new policy on each call, so the Builder may be reused.
         */
        public OuterRetryPolicy build() {
            return new OuterRetryPolicy(this);
        }
    }
}
