/*
 * Starts socket-event collection through a lazily created singleton. start initializes the status
 * configuration and the disk cache with the given context. It then schedules a daemon timer that
 * uploads the memory cache every SocketConfig.uploadInterval. It also registers listeners that
 * upload the same cache on app foreground, app background, screen on and screen off. Each call to
 * start creates another Timer and adds another set of listeners, so it is meant to be called once.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis;

import android.content.Context;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache.SocketDiskCache;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache.SocketMemCache;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.SocketConfig;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.StatusConfig;
import com.didichuxing.mas.sdk.quality.report.backend.AppStateMonitor;
import com.didichuxing.mas.sdk.quality.report.backend.ScreenChangeListener;
import com.didichuxing.mas.sdk.quality.report.backend.ScreenChangeReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class SocketEventAnalysis {

    private static SocketEventAnalysis instance = null;

    /**
     * Synchronized so that concurrent first callers cannot each create a separate instance.
     */
    public synchronized static SocketEventAnalysis getInstance() {
        if (instance == null) {
            instance = new SocketEventAnalysis();
        }
        return instance;
    }

    private SocketEventAnalysis() {
    }

    public final void start(Context context) {
        StatusConfig.init(context);
        SocketDiskCache.getInstance().init(context);
        // A daemon timer does not keep the process alive; its first upload runs after one
        // interval, then repeats at the same interval.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread at every tick, renaming it and setting its priority
                // before each upload.
                Thread.currentThread().setName("MASSDK.SocketUpload");
                SystemUtils.setThreadPriority(Thread.currentThread(), 1);
                SocketMemCache.getInstance().upload();
            }
        }, SocketConfig.uploadInterval, SocketConfig.uploadInterval);
        registerListeners();
    }

    // flush cached socket events whenever app or screen state changes
    private void registerListeners() {
        AppStateMonitor.getInstance().addStateListener(new AppStateMonitor.AppStateListener() {
            @Override
            public final void onForeground() {
                SocketMemCache.getInstance().upload();
            }

            @Override
            public final void onBackground() {
                SocketMemCache.getInstance().upload();
            }
        });
        // Registered through a static method on ScreenChangeReceiver, not on an instance.
        ScreenChangeReceiver.addListener(new ScreenChangeListener() {
            @Override
            public final void onScreenOn() {
                SocketMemCache.getInstance().upload();
            }

            @Override
            public final void onScreenOff() {
                SocketMemCache.getInstance().upload();
            }
        });
    }


}
