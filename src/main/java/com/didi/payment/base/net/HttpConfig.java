/*
 * Holds a builder whose connect, read and write timeouts each start at 10000.
 */
package com.didi.payment.base.net;

/**
 * Http 配置参数
 */
public class HttpConfig {

    public static class Builder {
        /**
         * 连接超时时间
         */
        private long connectTimeout = 10000;
        /**
         * 读超时时间
         */
        private long readTimeout = 10000;
        /**
         * 写超时时间
         */
        private long writeTimeout = 10000;
    }
}
