/*
 * Immutable map from a primary host to its backup host, plus an int switch setting, assembled
 * through a mutable Builder.
 */
package com.didiglobal.rabbit.bridge;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主备域名策略
 * <p>
 * 主域名作为 Map 的 key，备用域名作为 Map 的 value。
 */
public class HostBackupPolicy {
    public final Map<String, String> hostMap;
    public final int switchPerHost;

    public HostBackupPolicy(Builder builder) {
        // The copy is taken at construction, so later changes to the map handed to Builder.hostMap
        // do not reach this policy. A null map makes this copy throw NullPointerException, and
        // LinkedHashMap keeps the source map's iteration order.
        this.hostMap = Collections.unmodifiableMap(new LinkedHashMap<>(builder.hostMap));
        this.switchPerHost = builder.switchPerHost;
    }

    /**
     * 获取主备域名映射表：key=主域名，value=备域名
     */
    @NonNull
    public Map<String, String> hostMap() {
        return hostMap;
    }

    /**
     * 备用域名切换时，是否主动切单域
     */
    public int switchPerHost() {
        return switchPerHost;
    }

    public static class Builder {
        public Map<String, String> hostMap = new LinkedHashMap<>();
        public int switchPerHost;

        /**
         * Stores the caller's map by reference; the copy is made only when build runs.
         */
        public Builder hostMap(@NonNull Map<String, String> hostMap) {
            this.hostMap = hostMap;
            return this;
        }

        public Builder switchPerHost(int switchPerHost) {
            this.switchPerHost = switchPerHost;
            return this;
        }

        public HostBackupPolicy build() {
            return new HostBackupPolicy(this);
        }
    }
}
