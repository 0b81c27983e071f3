/*
 * Runnable that calls SyncStrategy.sync each time it runs. If MASConfig.hourlyReportEnabled is
 * true, it then builds and tracks an OMGHourly event carrying app usage as JSON, the thread count
 * and the file descriptor count. Last, it calls AsyncWorker.trackODAT.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.collector.ThreadCollector;
import com.didichuxing.mas.sdk.quality.report.utils.JsonUtil;
import com.didichuxing.omega.sdk.analysis.AsyncWorker;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

final class HourlyTimeTask$1 implements Runnable {
    @Override
    public final void run() {
        SyncStrategy.sync();
        if (MASConfig.hourlyReportEnabled) {
            Event evtHourly = new Event("OMGHourly");
            Map<String, Object> usages = AppUsage.AppUsageCache.loadUsage();
            // app_usage is left out when the cache returns null or an empty map, while
            // thread_count and fd_count are always set.
            if (null != usages && !usages.isEmpty()) {
                evtHourly.putAttr("app_usage", JsonUtil.toJson(usages));
            }
            evtHourly.putAttr("thread_count", ThreadCollector.getThreadCount());

            evtHourly.putAttr("fd_count", ThreadCollector.getFileDescriptors().size());
            Tracker.trackEvent(evtHourly);
        }
        AsyncWorker.trackODAT();
        }

}
