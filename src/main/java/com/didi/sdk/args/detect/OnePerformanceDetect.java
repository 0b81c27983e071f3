/*
 * Reads three remote toggles and their experiment parameters into a OnePerformanceConfig. Then, in
 * the main process and only on the first successful call per instance, it schedules a disk size
 * report, a depth disk scan and a memory sampler. The two disk jobs are posted to the main looper
 * after a delay and later run from an idle handler as IO jobs; the memory sampler runs on a Timer.
 * Before the sampler starts, the memory record that earlier sampling left in preferences is
 * reported and cleared.
 */
package com.didi.sdk.args.detect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.args.detect.utils.MemoryCollector;
import com.didi.sdk.args.detect.utils.OnePerformancePreferences;
import com.didi.sdk.args.detect.utils.RuntimeCheck;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnePerformanceDetect {

    public static final String TAG = "ArgsPerformanceDetect";
    /**
     * Null until init gets past the toggle check. Tasks read it through their detect field when
     * they run, so a later init call that rebuilds it changes the values that already scheduled
     * tasks see.
     */
    public OnePerformanceConfig config;
    /**
     * Set by compareAndSet in init, so repeated calls schedule collection only once. It stays
     * false in other processes because IsMainProcess is checked first.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    public static OnePerformanceDetect getInstance() {
        return OnePerformanceDetect.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final OnePerformanceDetect instance = new OnePerformanceDetect();
    }

    public void init(Application application) {

        // With all three toggles off, init returns before assigning config, so on a first call it
        // stays null and nothing is scheduled.
        if (!Apollo.getToggle("args_disk_stat_toggle").allow() &&
                !Apollo.getToggle("args_memory_stat_toggle").allow() &&
                !Apollo.getToggle("args_disk_depth_stat_toggle_android").allow()
        ) {
            return;
        }
        config = new OnePerformanceConfig();

        // disk config
        config.appDiskCollectAllow = Apollo.getToggle("args_disk_stat_toggle").allow();
        IToggle toggle = Apollo.getToggle("args_disk_stat_toggle");
        config.appDiskFileTopNum = toggle.getExperiment().getParam("file_top_num", 100);
        config.appDiskDirTopNum = toggle.getExperiment().getParam("dir_top_num", 20);
        // delay_time is in seconds, as it is multiplied by 1000 when posted. top_threshold is
        // scaled by 1024 × 1024 in OnePerformanceDetectDiskJob, so the default 1024 becomes
        // 1,073,741,824.
        config.appDiskDelayTime = toggle.getExperiment().getParam("delay_time", 15);
        config.appDiskFrequency = toggle.getExperiment().getParam("frequency", 12);
        config.appDiskTopThreshold = toggle.getExperiment().getParam("top_threshold", 1024);

        //memory config
        config.appMemoryStatAllow = Apollo.getToggle("args_memory_stat_toggle").allow();
        IToggle stateToggle = Apollo.getToggle("args_memory_stat_toggle");
        // Both are seconds: with the defaults the first sample runs 15,000 ms after init, then
        // every 10,000 ms.
        config.appMemoryStatDelay = stateToggle.getExperiment().getParam("delay", 15);
        config.appMemoryStatInterval = stateToggle.getExperiment().getParam("interval", 10);

        //深度扫描 磁盘扫描
        config.fileDepthStatAllow = Apollo.getToggle("args_disk_depth_stat_toggle_android").allow();

        IToggle fileDepthStatToggle = Apollo.getToggle("args_disk_depth_stat_toggle_android");
        config.fileDepthStatDelayTime = fileDepthStatToggle.getExperiment().getParam("delay", 15);
        // Hours between depth scans: the default 12 gives a minimum gap of 43,200,000 ms in
        // OnePerformanceDetectDepthJob.
        config.fileDepthStatFrequency = fileDepthStatToggle.getExperiment().getParam("frequency", 12);

        // Expected to be a JSON object mapping a scan key to a FileScanConfig. Gson returns null
        // for the empty default, so the null check below leaves the depth scan unscheduled.
        String tasks = fileDepthStatToggle.getExperiment().getParam("tasks", "");

        try {
            Gson gson = new Gson();
            Type type = new OnePerformanceDetectConfigType().getType();
            config.fileDepthStatConfig = gson.fromJson(tasks, type);
        } catch (Exception e) {
            // Malformed JSON is only logged, and fileDepthStatConfig is left unassigned.
            SystemUtils.log(Log.ERROR, TAG, "JSON 解析错误: ", e);
        }
        Objects.toString(config);

        RuntimeCheck.init(application);
        if (RuntimeCheck.IsMainProcess() && started.compareAndSet(false, true)) {
            // app disk data size report
            if(config != null && config.appDiskCollectAllow) {
                initReportAppDataSize(application);
            }

            // file depth Stat
            if(config != null && config.fileDepthStatAllow && config.fileDepthStatConfig != null) {
                try {
                    // The delay only sets when OnePerformanceDetectDepthTask registers its idle
                    // handler; the scan waits until the main queue next goes idle.
                    new Handler(Looper.getMainLooper()).postDelayed(new OnePerformanceDetectDepthTask(this, application),
                            config.fileDepthStatDelayTime * 1000L);
                } catch (Throwable e) {
                }
            }

            //memory report
            if(config != null && config.appMemoryStatAllow) {
                MemoryCollector.init(application);
                try {
                    String data = OnePerformancePreferences.getInstance(application).getString("memory", "");
                    // A reportable record has exactly 15 comma-separated fields. Any other length
                    // is skipped, including the single element that splitting an empty string
                    // gives.
                    String[] memoryArray = data.split(",");
                    if(memoryArray.length == 15) {
                        Map<String, Object> params = new HashMap<>();
                        // Field 0 is the sample count and field 1 the interval in seconds, so 30
                        // samples at 10 s give a duration of 300.
                        int duration = Integer.parseInt(memoryArray[0]) * Integer.parseInt(memoryArray[1]);

                        params.put("duration", duration);
                        params.put("dev_total", memoryArray[2]);
                        params.put("vm_total", memoryArray[3]);
                        params.put("dev_available", memoryArray[4]);
                        params.put("app_used", memoryArray[5]);
                        params.put("peak", memoryArray[6]);
                        params.put("vm_used", memoryArray[7]);
                        params.put("vm_peak", memoryArray[8]);
                        params.put("app_pss", memoryArray[9]);
                        params.put("vm_pss", memoryArray[10]);
                        params.put("vm_available", memoryArray[11]);
                        params.put("vm_max", memoryArray[12]);
                        params.put("pss_peak", memoryArray[13]);
                        params.put("vm_pss_peak", memoryArray[14]);
                        Omega.trackEvent("tech_app_memory_stat", params);

                        params.toString();
                    }

                    // 启动上报
                    OnePerformancePreferences.getInstance(application).putString("memory", "");
                    Timer timer = new Timer();
                    OnePerformanceDetectMemoryTask memoryTask = new OnePerformanceDetectMemoryTask(this, application);
                    // Timer.schedule throws IllegalArgumentException for a period of zero or less,
                    // so a non-positive interval skips sampling.
                    if (config != null && config.appMemoryStatInterval > 0) {
                        timer.schedule(memoryTask, config.appMemoryStatDelay * 1000L,  config.appMemoryStatInterval * 1000L);
                    }
                } catch (Throwable t) {
                    t.getMessage();
                }
            }
        }
    }

    public void initReportAppDataSize(Application application) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new OnePerformanceDetectDiskTask(this, application),
                    config.appDiskDelayTime * 1000L);
        } catch (Throwable e) {
        }
    }
}
