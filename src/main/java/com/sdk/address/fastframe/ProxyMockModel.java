/*
 * Invocation handler for dynamic proxies meant for testing. Each proxied call starts an AsyncTask
 * that sleeps MOCK_SLEEP_TIME milliseconds in the background, while the call itself returns null
 * at once without waiting.
 */
package com.sdk.address.fastframe;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 代理类，用来做测试
 */
@Keep
public class ProxyMockModel implements InvocationHandler {

    private Object sub;

    /**
     * 1000 ms, so each background task takes about one second.
     */
    private static final int MOCK_SLEEP_TIME = 1000;

    public ProxyMockModel(Object sub) {
        this.sub = sub;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {

        new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                try {
                    Thread.sleep(MOCK_SLEEP_TIME);
                } catch (InterruptedException e) {
                }
                return null;
            }

        }.execute();

        return null;
    }
}
