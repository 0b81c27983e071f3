/*
 * Runs the depth disk scan on an IO thread, at most once per configured number of hours across
 * process runs, and sends the result as one tech_app_disk_depth_stat event. Each configured key is
 * scanned by FileDepthCollector and the results are sent as a JSON string. On API 26 and above the
 * package's app and data bytes from StorageStatsManager are added, along with block usage. Any
 * exception ends the run without a report.
 */
package com.didi.sdk.args.detect;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.args.detect.utils.FileDepthCollector;
import com.didi.sdk.args.detect.utils.OnePerformancePreferences;
import com.didi.sdk.args.detect.utils.RuntimeCheck;
import com.didi.sdk.args.detect.utils.StorageCollector;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class OnePerformanceDetectDepthJob implements Runnable {
    public final OnePerformanceDetectDepthIdleHandler idleHandler;

    public OnePerformanceDetectDepthJob(OnePerformanceDetectDepthIdleHandler idle_handler) {
        this.idleHandler = idle_handler;
    }

    @Override
    public final void run() {
        try {
            int frequency = idleHandler.task.detect.config.fileDepthStatFrequency;
            Application application = idleHandler.task.application;

            boolean allowScan = false;
            long currentTime = System.currentTimeMillis();
            OnePerformancePreferences preferences = OnePerformancePreferences.getInstance(application);
            long last_time = preferences.getLong("app_data_depth_size", 0);
            // The gap check is in milliseconds: a frequency of 12 needs more than 43,200,000 ms
            // since the stored time. A missing time reads as 0, so the first run scans. The time
            // is stored before scanning, so a scan that throws still waits a full gap.
            if ((currentTime - last_time) > frequency * 3600L * 1000) {
                allowScan = true;
                preferences.putLong("app_data_depth_size", currentTime);
            }

            if (allowScan) {
                final Map<String, FileScanConfig> fileConfigMap = idleHandler.task.detect.config.fileDepthStatConfig;
                Map<String, Object> params = new HashMap<>();

                Map<String, Map<String, FileDepthCollector.DepthFile>> dataResult = new HashMap<>();
                // init schedules the depth task only when this map is non-null.
                for (Map.Entry<String, FileScanConfig> entry : fileConfigMap.entrySet()) {
                    String key = entry.getKey();
                    FileScanConfig value = entry.getValue();

                    Map<String, FileDepthCollector.DepthFile> result = FileDepthCollector.getDataTargetDepth(idleHandler.task.application, key, value.getDepth(), value.getLimit(), value.getConfig());
                    // Results are keyed by scan key plus depth, so key cache with depth 3 becomes
                    // cache__3.
                    dataResult.put(key + "__" + value.getDepth(), result);
                }
                Gson gson = new Gson(); // Gson 是 Google 的 JSON 解析库
                String jsonString = gson.toJson(dataResult); // 将 Map 转换为 JSON 字符串
                params.put("disk_info", jsonString); // 将 JSON 字符串作为参数传递

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageManager packageManager = idleHandler.task.application.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(WsgSecInfo.packageName(), 0);
                    // 获取 StorageStatsManager
                    StorageStatsManager storageStatsManager = (StorageStatsManager) SystemUtils.getSystemService(idleHandler.task.application, "storagestats");
                    UserHandle myUserHandle = android.os.Process.myUserHandle();

                    // Stats are for the package named by WsgSecInfo, on its storage volume, for
                    // the current user; total_size is app bytes plus data bytes.
                    StorageStats sts = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid, applicationInfo.packageName, myUserHandle);
                    params.put("app_size", sts.getAppBytes());
                    params.put("total_size", sts.getAppBytes() + sts.getDataBytes());
                    params.put("used_size", sts.getDataBytes());
                }

                long[] disk = StorageCollector.getDataBlockUsage();
                // Block usage is added only when exactly two values come back: index 0 is total,
                // index 1 is available.
                if(disk.length == 2) {
                    params.put("disk_available_size", disk[1]);
                    params.put("disk_total_size", disk[0]);
                }
                Omega.trackEvent("tech_app_disk_depth_stat", params);
                params.toString();
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }
}
