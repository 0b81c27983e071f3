/*
 * Process-wide entry point that, once per process and only in the main process, takes a config and
 * starts two collectors: a delayed disk size report chained through DiskSizeRunnable,
 * DiskSizeIdleHandler and DiskSizeThread, and memory sampling by MemoryStatTask on a Timer. Memory
 * statistics accumulated before this init are sent as an event first, then cleared, before new
 * sampling begins.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.args.detect.OnePerformanceConfig;
import com.didi.sdk.args.detect.utils.RuntimeCheck;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnePerformanceDetect {

    /**
     * The holder class is initialized on the first getInstance call, giving a lazily created
     * singleton without explicit locking.
     */
    public static class InstanceHolder {
        public final static OnePerformanceDetect instance = new OnePerformanceDetect();
    }

    public static OnePerformanceDetect getInstance() {
        return InstanceHolder.instance;
    }

    public OnePerformanceConfig config;

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public void init(Application app, OnePerformanceConfig config) {
        if (!RuntimeCheck.IsMainProcess()) {
            return;
        }
        // The flag is set before the config is checked, so a later call cannot supply a config
        // even if this one passed null.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        this.config = config;

        // 初始化app磁盘占用统计
        if (this.config != null && this.config.appDiskCollectAllow) {
            initReportAppDataSize(app);
        }
        // 内存统计上报
        if (this.config != null && this.config.appMemoryStatAllow) {
            try{
                String memoryInfo = OnePerformancePreferences.getInstance(app).getString(OnePerformancePreferences.MEMORY, "");
                String[] memoryInfoArr = memoryInfo.split(",");
                // Records with any other field count are dropped without being reported.
                if(memoryInfoArr.length == 15){
                    HashMap<String, Object> map = new HashMap<>();
                    // Duration is sample count times the interval in seconds, e.g. 10 samples at
                    // 60 gives 600.
                    int duration = Integer.parseInt(memoryInfoArr[0]) * Integer.parseInt(memoryInfoArr[1]);
                    map.put("duration", duration);
                    map.put("dev_total", memoryInfoArr[2]);
                    map.put("vm_total", memoryInfoArr[3]);
                    map.put("dev_available", memoryInfoArr[4]);
                    map.put("app_used", memoryInfoArr[5]);
                    map.put("peak", memoryInfoArr[6]);
                    map.put("vm_used", memoryInfoArr[7]);
                    map.put("vm_peak", memoryInfoArr[8]);
                    map.put("app_pss", memoryInfoArr[9]);
                    map.put("vm_pss", memoryInfoArr[10]);
                    map.put("vm_available", memoryInfoArr[11]);
                    map.put("vm_max", memoryInfoArr[12]);
                    map.put("pss_peak", memoryInfoArr[13]);
                    map.put("vm_pss_peak", memoryInfoArr[14]);
                    Omega.trackEvent("tech_app_memory_stat", map);
                }
                // Storing an empty string removes the key, so the new task's first run finds no
                // record and restarts the count at 1; a parse failure above skips both this clear
                // and the scheduling.
                OnePerformancePreferences.getInstance(app).putString(OnePerformancePreferences.MEMORY, "");
                Timer timer = new Timer();
                if (this.config != null && this.config.appMemoryStatInterval > 0) {
                    // Delay and interval are seconds converted to milliseconds; Timer.schedule
                    // measures each next run from the actual start of the previous one (fixed
                    // delay).
                    timer.schedule(new MemoryStatTask(this, app), this.config.appMemoryStatDelay * 1000L, this.config.appMemoryStatInterval * 1000L);
                }
            }catch (Throwable e){
            }
        }
    }

    /**
     * 初始化app磁盘占用统计
     *
     * @param app
     */
    public void initReportAppDataSize(Application app) {
        try {
            // Needs config to be set: with a null config this line throws, the exception is
            // swallowed and nothing is posted. Otherwise DiskSizeRunnable runs on the main looper
            // after appDiskDelayTime seconds.
            OLog.d("initReportAppDataSize init delayTime: " + config.appDiskDelayTime );
            Handler appDiskSizeHandler = new Handler(Looper.getMainLooper());
            appDiskSizeHandler.postDelayed(new DiskSizeRunnable(this, app), config.appDiskDelayTime * 1000L);
        } catch (Throwable e) {
        }
    }

}
