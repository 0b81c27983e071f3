/*
 * Timer task that takes one memory sample per run and folds it into the 15-field comma-separated
 * record stored under memory in OnePerformancePreferences. Field 0 counts samples and field 1
 * holds the interval in seconds. The other fields hold megabyte values, each kept as the latest
 * reading, a running average or a peak. OnePerformanceDetect.init reports and clears this record
 * on the next start.
 */
package com.didi.sdk.args.detect;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.args.detect.utils.MemoryCollector;
import com.didi.sdk.args.detect.utils.OnePerformancePreferences;

import java.util.TimerTask;

class OnePerformanceDetectMemoryTask extends TimerTask {
    public final OnePerformanceDetect detect;
    public final Application application;

    public OnePerformanceDetectMemoryTask(OnePerformanceDetect detect, Application application) {
        this.detect = detect;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            // Passes 10, the value of Android's background thread priority.
            SystemUtils.setProcessThreadPriority(10);

            long startTime = SystemClock.uptimeMillis();
            Debug.MemoryInfo memoryInfo = MemoryCollector.getAppMemUseInfo();
            ActivityManager.MemoryInfo meminfo = MemoryCollector.getDeviceMemUseInfo();

            // Byte counts become whole megabytes by two truncating divisions, so 268,435,456 bytes
            // gives 256.
            long vmTotal = MemoryCollector.getTotalMemory() / 1024 / 1024;
            long vmAvailable = MemoryCollector.getFreeMemory() / 1024 / 1024;
            long vmMax = MemoryCollector.getVMHeapSizeLimit() / 1024 / 1024;
            int usePrivateSize = 0;
            int usePrivateDirty = 0;
            int dalvikPss = 0;
            int dalvikPrivateDirty = 0;
            // Debug.MemoryInfo values are in kilobytes, so one division gives megabytes. If either
            // info object is null its values stay 0, and below a 0 keeps the stored field.
            if (memoryInfo != null) {
                usePrivateSize = memoryInfo.getTotalPrivateDirty() / 1024;
                usePrivateDirty = memoryInfo.dalvikPrivateDirty / 1024;
                dalvikPss = memoryInfo.getTotalPss() / 1024;
                dalvikPrivateDirty = memoryInfo.dalvikPss / 1024;
            }

            long devAvailableSize = 0;
            long devTotal = 0;
            if (meminfo != null) {
                devAvailableSize = meminfo.availMem / 1024 / 1024;
                devTotal = meminfo.totalMem / 1024 / 1024;
            }

            String infos = OnePerformancePreferences.getInstance(application).getString("memory", "");
            String[] infoArray = infos.split(",");
            StringBuilder memoryDetail = new StringBuilder();
            // Any record without 15 fields starts a fresh record at count 1; this includes the
            // empty string that init leaves behind.
            if(infoArray.length == 15) {
                // running average weighted by the number of earlier samples
                int times = Integer.parseInt(infoArray[0]);
                int count = times + 1;
                // Averages use (times × old + sample) / count with integer division: 3 earlier
                // samples averaging 100 plus a sample of 120 give (300 + 120) / 4 = 105. Fields 2
                // and 12 take the latest reading, fields 6, 8, 13 and 14 keep the maximum, and the
                // rest average. A 0 sample keeps the stored field, yet the count still grows. A
                // non-numeric stored field throws NumberFormatException, which is caught below, so
                // that sample is dropped and the record is unchanged.
                memoryDetail.append(count).append(",")
                        .append(detect.config.appMemoryStatInterval).append(",")
                        .append((devTotal == 0) ? infoArray[2] : devTotal).append(",")
                        .append((vmTotal == 0) ? infoArray[3] : (times * Long.parseLong(infoArray[3]) + vmTotal) / count).append(",")
                        .append((devAvailableSize == 0) ? infoArray[4] : (times * Long.parseLong(infoArray[4]) + devAvailableSize) / count).append(",")
                        .append((usePrivateSize == 0) ? infoArray[5] : (times * Long.parseLong(infoArray[5]) + usePrivateSize) / count).append(",")
                        .append(Math.max(usePrivateSize, Long.parseLong(infoArray[6]))).append(",")
                        .append((usePrivateDirty == 0) ? infoArray[7] : (times * Long.parseLong(infoArray[7]) + usePrivateDirty) / count).append(",")
                        .append(Math.max(usePrivateDirty, Long.parseLong(infoArray[8]))).append(",")
                        .append((dalvikPss == 0) ? infoArray[9] : (times * Long.parseLong(infoArray[9]) + dalvikPss) / count).append(",")
                        .append((dalvikPrivateDirty == 0) ? infoArray[10] : (times * Long.parseLong(infoArray[10]) + dalvikPrivateDirty) / count).append(",")
                        .append((vmAvailable == 0) ? infoArray[11] : (times * Long.parseLong(infoArray[11]) + vmAvailable) / count).append(",")
                        .append((vmMax == 0) ? infoArray[12] : vmMax).append(",")
                        .append(Math.max(dalvikPss, Long.parseLong(infoArray[13]))).append(",")
                        .append(Math.max(dalvikPrivateDirty, Long.parseLong(infoArray[14])));
            } else {
                // On a first sample, each peak field is seeded with the same value as its matching
                // average field.
                memoryDetail.append("1,").append(detect.config.appMemoryStatInterval).append(",")
                        .append(devTotal).append(",")
                        .append(vmTotal).append(",")
                        .append(devAvailableSize).append(",")
                        .append(usePrivateSize).append(",")
                        .append(usePrivateSize).append(",")
                        .append(usePrivateDirty).append(",")
                        .append(usePrivateDirty).append(",")
                        .append(dalvikPss).append(",")
                        .append(dalvikPrivateDirty).append(",")
                        .append(vmAvailable).append(",")
                        .append(vmMax).append(",")
                        .append(dalvikPss).append(",")
                        .append(dalvikPrivateDirty);

            }
            // The whole record is rewritten on each run, and init reads it back in the same field
            // order.
            OnePerformancePreferences.getInstance(application).putString("memory", memoryDetail.toString());

            long endTime = SystemClock.uptimeMillis();
        } catch (Throwable t) {
            t.getMessage();
        }
    }
}
