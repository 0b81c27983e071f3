/*
 * Holds one request's retry and line-switch decision: whether the policy is on and a rule matched,
 * which pattern and index matched, the inner and outer retry policies, resume support, the host
 * backup map and a version number. The Builder's defaults describe the no-policy case that NONE
 * captures, and retryEnabled() folds three of these fields into one answer. All fields are final,
 * and the nested policy objects hold final fields as well.
 */
package com.didiglobal.rabbit.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 重试与切线路策略快照
 */
public class RetryPolicySnapshot {

    /**
     * 空快照实例，表示无策略（不重试、不切线路）。
     */
    public static final RetryPolicySnapshot NONE = new RetryPolicySnapshot.Builder().build();

    public final boolean policyEnabled;
    public final boolean ruleMatched;
    public final String matchedPattern;
    public final int matchedRuleIndex;
    public final InnerRetryPolicy innerRetry;
    public final OuterRetryPolicy outerRetry;
    public final boolean allowResume;
    public final HostBackupPolicy hostBackup;
    public final int policyVersion;

    /**
     * Stores the nested policies by reference, so they are shared rather than copied; their own
     * fields are final and their collections read-only.
     */
    public RetryPolicySnapshot(Builder builder) {
        this.policyEnabled = builder.policyEnabled;
        this.ruleMatched = builder.ruleMatched;
        this.matchedPattern = builder.matchedPattern;
        this.matchedRuleIndex = builder.matchedRuleIndex;
        this.innerRetry = builder.innerRetry;
        this.outerRetry = builder.outerRetry;
        this.allowResume = builder.allowResume;
        this.hostBackup = builder.hostBackup;
        this.policyVersion = builder.policyVersion;
    }

    /**
     * 是否需要执行重试：策略启用、规则命中且内层重试启用时为 true。
     */
    public boolean retryEnabled() {
        // Needs policyEnabled, ruleMatched and a non-null inner policy whose enabled() is true;
        // outerRetry is not consulted. Example: both flags true but innerRetry null gives false,
        // and adding an inner policy built with enabled(true) gives true. The null check runs
        // before enabled(), so a missing inner policy never throws.
        return policyEnabled && ruleMatched
                && innerRetry != null && innerRetry.enabled();
    }

    /**
     * 重试策略是否在本次请求上命中
     */
    public boolean ruleMatched() {
        return ruleMatched;
    }

    /**
     * 重试能力是否启用
     */
    public boolean policyEnabled() {
        return policyEnabled;
    }

    /**
     * 命中的 pattern 字符串，未命中时为 null
     */
    @Nullable
    public String matchedPattern() {
        return matchedPattern;
    }

    /**
     * 命中的 pattern 规则索引，未命中时为 -1
     */
    public int matchedRuleIndex() {
        return matchedRuleIndex;
    }

    /**
     * 内层重试策略，缺失时为 null
     */
    @Nullable
    public InnerRetryPolicy innerRetry() {
        return innerRetry;
    }

    /**
     * 外层重试策略，缺失时为 null
     */
    @Nullable
    public OuterRetryPolicy outerRetry() {
        return outerRetry;
    }

    /**
     * 是否支持断点续传
     */
    public boolean allowResume() {
        return allowResume;
    }

    /**
     * 主备域名策略，缺失时为 null
     */
    @Nullable
    public HostBackupPolicy hostBackup() {
        return hostBackup;
    }

    /**
     * 策略配置版本号
     */
    public int policyVersion() {
        return policyVersion;
    }

    public static class Builder {
        public boolean policyEnabled;
        public boolean ruleMatched;
        public String matchedPattern;
        /**
         * Defaults to -1, so the not-matched value documented on matchedRuleIndex() holds even
         * when this setter is never called.
         */
        public int matchedRuleIndex = -1;
        public InnerRetryPolicy innerRetry;
        public OuterRetryPolicy outerRetry;
        public boolean allowResume;
        public HostBackupPolicy hostBackup;
        public int policyVersion;

        public Builder policyEnabled(boolean policyEnabled) {
            this.policyEnabled = policyEnabled;
            return this;
        }

        public Builder ruleMatched(boolean ruleMatched) {
            this.ruleMatched = ruleMatched;
            return this;
        }

        public Builder matchedPattern(@Nullable String matchedPattern) {
            this.matchedPattern = matchedPattern;
            return this;
        }

        public Builder matchedRuleIndex(int matchedRuleIndex) {
            this.matchedRuleIndex = matchedRuleIndex;
            return this;
        }

        public Builder innerRetry(@Nullable InnerRetryPolicy innerRetry) {
            this.innerRetry = innerRetry;
            return this;
        }

        public Builder outerRetry(@Nullable OuterRetryPolicy outerRetry) {
            this.outerRetry = outerRetry;
            return this;
        }

        public Builder allowResume(boolean allowResume) {
            this.allowResume = allowResume;
            return this;
        }

        public Builder hostBackup(@Nullable HostBackupPolicy hostBackup) {
            this.hostBackup = hostBackup;
            return this;
        }

        public Builder policyVersion(int policyVersion) {
            this.policyVersion = policyVersion;
            return this;
        }

        /**
         * Returns a new snapshot on each call, taking the Builder's field values at that moment.
         */
        @NonNull
        public RetryPolicySnapshot build() {
            return new RetryPolicySnapshot(this);
        }
    }
}
