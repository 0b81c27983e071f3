/*
 * Compares available system memory, in megabytes, against a configured threshold, either once on
 * demand or repeatedly on the creating thread's looper. The repeating form calls a listener
 * whenever memory is below the threshold. startMonitor schedules a task that reposts itself every
 * interval until stopMonitor removes all of the handler's callbacks.
 */
package com.didi.hawiinav.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.map.common.ApolloHawaii;
import com.didi.sdk.apm.SystemUtils;

public class MJOMemoryMonitor {
    public final Handler handler;
    public final int intervalMs;
    public final ActivityManager activityManager;

    public MemoryMonitorListener listener;

    public MJOMemoryMonitor(){
        // The handler binds to the constructing thread's looper, so the monitor must be created on
        // a looper thread, and the polling task runs there.
        handler = new Handler(Looper.myLooper());
        // MEMORY_LIMIT_TIME is treated as seconds; for example, 5 gives a 5000 ms poll interval.
        intervalMs = ApolloHawaii.MEMORY_LIMIT_TIME * 1000;
        this.activityManager = (ActivityManager)SystemUtils.getSystemService(HWContextProvider.getContext(), Context.ACTIVITY_SERVICE);
    }

    public boolean isLowMemory() {
        boolean result = false;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes, and dividing by 1048576 gives megabytes. For example, 209715200
        // bytes becomes 200.0, which is then compared with MEMORY_LIMIT_AVIABLE.
        double size = 1024 * 1024.0;
        double availableMem = memoryInfo.availMem / size;
        HWLog.i("MJOMemoryMonitor", "when show mjo availableMem:" + availableMem);
        if (availableMem < ApolloHawaii.MEMORY_LIMIT_AVIABLE) {
            result = true;
        }
        return result;
    }

    public void setListener(MemoryMonitorListener listener) {
        this.listener = listener;
    }

    public void startMonitor() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                double size = 1024 * 1024.0;
                double availableMem = memoryInfo.availMem / size;
                HWLog.i("MJOMemoryMonitor", "in mjo process availableMem:" + availableMem);
                if (listener != null && availableMem < ApolloHawaii.MEMORY_LIMIT_AVIABLE) {
                    listener.onLowMemory();
                }
                // Reposts itself after every check, whether or not the listener fired or is set,
                // so polling continues until stopMonitor.
                handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(task, intervalMs);
    }

    public void stopMonitor() {
        // A null token removes every pending post on this handler, which ends the repeating task.
        handler.removeCallbacksAndMessages(null);
    }

    public interface MemoryMonitorListener {
        void onLowMemory();
    }
}
