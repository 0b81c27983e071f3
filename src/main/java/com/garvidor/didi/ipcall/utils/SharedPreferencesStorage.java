/*
 * Wraps one named SharedPreferences file of IPCallCore's context, reading values directly and
 * writing them on a single background thread. Each put stages one change in a new editor and
 * queues its commit on writeExecutor. That executor runs commits one at a time in submission
 * order. applyAsyncWithCallback can report each commit's result on the main thread.
 */
package com.garvidor.didi.ipcall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.apm.SystemUtils;
import com.garvidor.didi.ipcall.manager.IPCallCore;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class SharedPreferencesStorage {

    /**
     * 写入线程池
     * 线程数为1, 线程存活时间60s
     */
    private static final ThreadPoolExecutor writeExecutor = new ThreadPoolExecutor(1, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactory() {
                private final AtomicLong threadCounter = new AtomicLong(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "SharedPreferencesRepository#" + threadCounter.getAndIncrement());
                }
            }, new ThreadPoolExecutor.DiscardPolicy());

    interface Callback {

        void onResult(boolean success);
    }

    /**
     * 打开指定名称的存储对象
     *
     * @param preName 对象名称
     * @return 打开的对象
     */
    public static SharedPreferencesStorage open(String preName) {
        // Returns null when IPCallCore has no context yet, so callers must check the result before
        // use.
        if (IPCallCore.getInstance().getContext() != null) {
            return new SharedPreferencesStorage(preName);
        }
        return null;
    }

    private final String prefName;
    private final SharedPreferences preferences;
    private final Object lock = new Object();
    /**
     * Field initializers run before the constructor body, so context is already set when the
     * constructor opens the preferences.
     */
    private final Context context = IPCallCore.getInstance().getContext();

    private SharedPreferencesStorage(String prefName) {
        this.prefName = prefName;
        preferences = SystemUtils.getSharedPreferences(context, this.prefName, Context.MODE_PRIVATE);
    }


    public boolean getBoolean(String key, boolean defValue) {
        // A value put just before may not be visible yet, because the change takes effect only
        // when its queued commit runs.
        return preferences.getBoolean(key, defValue);
    }


    public void putBoolean(String key, boolean value) {
        applyAsync(preferences.edit().putBoolean(key, value));
    }


    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }


    public void putInt(String key, int value) {
        applyAsync(preferences.edit().putInt(key, value));
    }

    /**
     * 提交编辑过程中的所有改动
     * 使用线程池提交异步提交修改
     *
     * @param editor 编辑
     */
    private static void applyAsync(final SharedPreferences.Editor editor) {
        // Passes no callback, so nothing is posted back after the write.
        applyAsyncWithCallback(editor, null);
    }

    private static void applyAsyncWithCallback(final SharedPreferences.Editor editor, final Callback callback) {
        // writeExecutor's queue is unbounded, so tasks are discarded only after shutdown, and each
        // commit waits behind earlier ones.
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The result of SystemUtils.commit is captured here and, when a callback is given,
                // delivered on the main looper.
                final boolean success = SystemUtils.commit(editor);
                if (callback != null) {
                    // A Handler on the main looper makes onResult run on the main thread, whatever
                    // thread ran the commit.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(success);
                        }
                    });
                }
            }
        });
    }
}
