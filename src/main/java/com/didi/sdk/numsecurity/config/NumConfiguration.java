/*
 * Eagerly created singleton that holds the dialing interceptor. The field starts as a
 * DefaultDialingInterceptor, and this class never reassigns it.
 */
package com.didi.sdk.numsecurity.config;

public class NumConfiguration {

    private static NumConfiguration instance = new NumConfiguration();

    private DialingInterceptor dialingInterceptor = new DefaultDialingInterceptor();

    private NumConfiguration() {

    }

    public static NumConfiguration getInstance() {
        return instance;
    }

    public final DialingInterceptor getDialingInterceptor() {
        return dialingInterceptor;
    }
}
