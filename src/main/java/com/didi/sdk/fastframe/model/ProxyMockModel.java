package com.didi.sdk.fastframe.model;

import android.os.AsyncTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 实现mock对外加aop
 * 这里只做了切面实现
 */
public class ProxyMockModel implements InvocationHandler {

    /**
     * Returns null at once; the call itself runs about one second later on the main thread.
     */
    @Override
    public final Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // 异步等待1秒后在主线程调用
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An interrupt just ends the wait early.
                try {Thread.sleep(1000);} catch (InterruptedException e) {}return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Invoked with a null target, so only static methods can succeed; access and
                // invocation errors, including a missing target, are dropped.
                try {method.invoke(null, args);} catch (IllegalAccessException | InvocationTargetException | NullPointerException e) {}
            }
        }.execute();
        return null;
    }

}
