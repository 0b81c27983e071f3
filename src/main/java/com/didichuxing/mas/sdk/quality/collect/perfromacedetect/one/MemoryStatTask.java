/*
 * Periodic sampler that folds one memory reading into a running record kept in
 * OnePerformancePreferences under MEMORY, which OnePerformanceDetect reports and clears at its
 * next init. Each run reads runtime, app and device memory figures, then either merges them into
 * the stored 15-field comma-separated record or starts a new one with a count of 1. Any failure,
 * including an unparsable stored field, is swallowed and leaves the stored record unchanged.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.args.detect.utils.MemoryCollector;

import java.util.TimerTask;

class MemoryStatTask extends TimerTask {

    final Application application;
    final OnePerformanceDetect detect;

    MemoryStatTask(OnePerformanceDetect detect, Application application) {
        this.detect = detect;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            // Applies to the Timer thread this task runs on.
            SystemUtils.setProcessThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            long beginTs, endTs;
            beginTs = SystemClock.uptimeMillis();
            long runtimeFree, runtimeAllocated;
            runtimeAllocated = MemoryCollector.getTotalMemory() / 1024 / 1024;
            runtimeFree = MemoryCollector.getFreeMemory() / 1024 / 1024;

            long appPD, appPSS, dalPD, dalPSS;

            long heapLimitSize = MemoryCollector.getVMHeapSizeLimit() / (1024 * 1024);
            Debug.MemoryInfo memoryInfo = MemoryCollector.getAppMemUseInfo();
            if(memoryInfo != null){
                // Debug.MemoryInfo values are in kilobytes, so dividing by 1024 gives megabytes;
                // without memory info all four stay 0, which the merge below treats as a missing
                // reading.
                appPD =  memoryInfo.getTotalPrivateDirty() / 1024;
                appPSS = memoryInfo.getTotalPss() / 1024;
                dalPD = memoryInfo.dalvikPrivateDirty / 1024;
                dalPSS = memoryInfo.dalvikPss / 1024;
            }else{
                appPD = 0;
                appPSS = 0;
                dalPD = 0;
                dalPSS = 0;
            }

            long devAvail = 0, devTotal = 0;
            ActivityManager.MemoryInfo deviceMemUseInfo = MemoryCollector.getDeviceMemUseInfo();
            if(deviceMemUseInfo != null){
                // ActivityManager.MemoryInfo reports bytes; both values stay 0 when the info is
                // unavailable.
                devAvail = deviceMemUseInfo.availMem / 1024 / 1024;
                devTotal = deviceMemUseInfo.totalMem / 1024 / 1024;
            }

            String memoryInfoStr = OnePerformancePreferences.getInstance(application).getString(OnePerformancePreferences.MEMORY, "");
            String[] memoryInfoArr = memoryInfoStr.split(",");
            StringBuilder sb = new StringBuilder();
            // Stored layout: 0 sample count, 1 interval, 2 device total, 3 runtime allocated avg,
            // 4 device available avg, 5 app private dirty avg, 6 its peak, 7 dalvik private dirty
            // avg, 8 its peak, 9 app PSS avg, 10 dalvik PSS avg, 11 runtime free avg, 12 heap
            // limit, 13 app PSS peak, 14 dalvik PSS peak; OnePerformanceDetect reads them back in
            // this order.
            if (memoryInfoArr.length == 15) {
                // A non-numeric count throws here, aborting the run before anything is written.
                int count = Integer.parseInt(memoryInfoArr[0]) + 1;
                sb.append(count); //统计次数
                sb.append(",");
                sb.append(detect.config.appMemoryStatInterval); //统计间隔
                sb.append(",");
                // Device total and heap limit are not averaged; the latest nonzero reading
                // replaces the stored one.
                sb.append(devTotal == 0 ? memoryInfoArr[2] : devTotal);
                sb.append(",");
                // Running mean with integer division: a stored average of 100 over 3 samples plus
                // a new 120 gives (100 * 3 + 120) / 4 = 105. A zero reading counts as missing and
                // keeps the stored value, though the count still grows.
                sb.append(runtimeAllocated == 0 ? memoryInfoArr[3] : (Long.parseLong(memoryInfoArr[3]) * (count - 1) + runtimeAllocated) / count);
                sb.append(",");
                sb.append(devAvail == 0 ? memoryInfoArr[4] : (Long.parseLong(memoryInfoArr[4]) * (count - 1) + devAvail) / count);
                sb.append(",");
                sb.append(appPD == 0 ? memoryInfoArr[5] : (Long.parseLong(memoryInfoArr[5]) * (count - 1) + appPD) / count);
                sb.append(",");
                // Peaks keep the larger of the new reading and the stored peak, so a zero reading
                // never lowers them.
                sb.append(Math.max(appPD, Long.parseLong(memoryInfoArr[6])));
                sb.append(",");
                sb.append(dalPD == 0 ? memoryInfoArr[7] : (Long.parseLong(memoryInfoArr[7]) * (count - 1) + dalPD) / count);
                sb.append(",");
                sb.append(Math.max(dalPD, Long.parseLong(memoryInfoArr[8])));
                sb.append(",");
                sb.append(appPSS == 0 ? memoryInfoArr[9] : (Long.parseLong(memoryInfoArr[9]) * (count - 1) + appPSS) / count);
                sb.append(",");
                sb.append(dalPSS == 0 ? memoryInfoArr[10] : (Long.parseLong(memoryInfoArr[10]) * (count - 1) + dalPSS) / count);
                sb.append(",");
                sb.append(runtimeFree == 0 ? memoryInfoArr[11] : (Long.parseLong(memoryInfoArr[11]) * (count - 1) + runtimeFree) / count);
                sb.append(",");
                sb.append(heapLimitSize == 0 ? memoryInfoArr[12] : heapLimitSize);
                sb.append(",");
                sb.append(Math.max(appPSS, Long.parseLong(memoryInfoArr[13])));
                sb.append(",");
                sb.append(Math.max(dalPSS, Long.parseLong(memoryInfoArr[14])));
            } else {
                sb.append("1"); //统计次数
                sb.append(",");
                sb.append(detect.config.appMemoryStatInterval); //统计间隔
                sb.append(",");
                sb.append(devTotal);
                sb.append(",");
                sb.append(runtimeAllocated);
                sb.append(",");
                sb.append(devAvail);
                sb.append(",");
                sb.append(appPD);
                sb.append(",");
                sb.append(appPD);
                sb.append(",");
                sb.append(dalPD);
                sb.append(",");
                sb.append(dalPD);
                sb.append(",");
                sb.append(appPSS);
                sb.append(",");
                sb.append(dalPSS);
                sb.append(",");
                sb.append(runtimeFree);
                sb.append(",");
                sb.append(heapLimitSize);
                sb.append(",");
                sb.append(appPSS);
                sb.append(",");
                sb.append(dalPSS);
            }

            // The built string is never empty, so putString stores it rather than removing the
            // key.
            OnePerformancePreferences.getInstance(application).putString(OnePerformancePreferences.MEMORY, sb.toString());

            endTs = SystemClock.uptimeMillis();
        } catch (Throwable e) {
        }
    }

}
