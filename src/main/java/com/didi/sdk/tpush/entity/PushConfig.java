/*
 * Mutable holder of public int settings for buffers, retries, timeouts, heartbeat, key and IV
 * lengths and limits. Each field starts with a default that callers overwrite directly.
 */
package com.didi.sdk.tpush.entity;

/**
 * 配置参数
 */
public class PushConfig {

    public int recvBufferSize = 1024;

    public int sendBufferSize = 1024;

    public int connectRetryCount = 5;

    public int reconnectRetryCount = 5;

    public int heartbeatInterval = 30;

    public int maxRetryTimes = 3;

    public int requestTimeout = 5;

    /**
     * 100 * 1024 evaluates to 102400.
     */
    public int maxMessageSize = 100 * 1024;

    public int cacheSize = 1024;

    public int threadCount = 1;

    public int pingTimeout = 5;

    public int ackTimeout = 5;

    public int keepAliveInterval = 15;

    public int keyLength = 16;

    public int idleTimeout = 120;

    public int heartbeatTimeout = 30;

    public int ivLength = 16;

    public int payloadLimit = 128;

    public static class Builder {

        public Builder() {

        }

    }

}
