/*
 * Immutable settings for the inner retry layer: an on switch, two lists of int error codes, each
 * with an int match mode, and a base and a random wait in seconds. Values are collected in the
 * public Builder and frozen in the constructor. A Builder left untouched yields enabled false,
 * empty lists and zeros, which is how the policy ends up off by default.
 */
package com.didiglobal.rabbit.bridge;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 内层重试策略（默认关闭）
 */
public class InnerRetryPolicy {
    public final boolean enabled;
    public final List<Integer> okhttpErrs;
    public final int okhttpErrsMode;
    public final List<Integer> underErrs;
    public final int underErrsMode;
    public final int waitBaseSeconds;
    public final int waitRandomSeconds;

    public InnerRetryPolicy(Builder builder) {
        this.enabled = builder.enabled;
        // 防御性拷贝避免外部修改
        this.okhttpErrs = Collections.unmodifiableList(new ArrayList<>(builder.okhttpErrs));
        this.okhttpErrsMode = builder.okhttpErrsMode;
        // Same copy and freeze as okhttpErrs, applied to the underlying error list.
        this.underErrs = Collections.unmodifiableList(new ArrayList<>(builder.underErrs));
        this.underErrsMode = builder.underErrsMode;
        this.waitBaseSeconds = builder.waitBaseSeconds;
        this.waitRandomSeconds = builder.waitRandomSeconds;
    }

    /**
     * 内部重试是否启用
     */
    public boolean enabled() {
        return enabled;
    }

    /**
     * OkHttp 异常类型列表
     */
    @NonNull
    public List<Integer> okhttpErrs() {
        return okhttpErrs;
    }

    /**
     * OkHttp 异常类型匹配模式
     */
    public int okhttpErrsMode() {
        return okhttpErrsMode;
    }

    /**
     * Underlying 异常类型列表
     */
    @NonNull
    public List<Integer> underErrs() {
        return underErrs;
    }

    /**
     * Underlying 异常类型匹配模式
     */
    public int underErrsMode() {
        return underErrsMode;
    }

    /**
     * 重试等待时间基数（秒）
     */
    public int waitBaseSeconds() {
        return waitBaseSeconds;
    }

    /**
     * 重试等待时间随机区间（秒）
     */
    public int waitRandomSeconds() {
        return waitRandomSeconds;
    }

    public static class Builder {
        public boolean enabled;
        /**
         * Both lists start empty so build() succeeds when they are never set.
         */
        public List<Integer> okhttpErrs = new ArrayList<>();
        public int okhttpErrsMode;
        public List<Integer> underErrs = new ArrayList<>();
        public int underErrsMode;
        public int waitBaseSeconds;
        public int waitRandomSeconds;

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Keeps the caller's list by reference; the copy is taken only when build() runs, so edits
         * made before build are included.
         */
        public Builder okhttpErrs(@NonNull List<Integer> okhttpErrs) {
            this.okhttpErrs = okhttpErrs;
            return this;
        }

        public Builder okhttpErrsMode(int okhttpErrsMode) {
            this.okhttpErrsMode = okhttpErrsMode;
            return this;
        }

        public Builder underErrs(@NonNull List<Integer> underErrs) {
            this.underErrs = underErrs;
            return this;
        }

        public Builder underErrsMode(int underErrsMode) {
            this.underErrsMode = underErrsMode;
            return this;
        }

        public Builder waitBaseSeconds(int waitBaseSeconds) {
            this.waitBaseSeconds = waitBaseSeconds;
            return this;
        }

        public Builder waitRandomSeconds(int waitRandomSeconds) {
            this.waitRandomSeconds = waitRandomSeconds;
            return this;
        }

        /**
         * Each call makes a new policy with its own list copies, so one Builder can produce
         * several independent policies.
         */
        public InnerRetryPolicy build() {
            return new InnerRetryPolicy(this);
        }
    }
}
