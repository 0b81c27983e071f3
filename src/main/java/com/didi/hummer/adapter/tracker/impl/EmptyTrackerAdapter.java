package com.didi.hummer.adapter.tracker.impl;

import com.didi.hummer.adapter.tracker.BundleInfo;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.hummer.adapter.tracker.PerfInfo;
import com.didi.hummer.adapter.tracker.SDKCustomInfo;
import com.didi.hummer.adapter.tracker.SDKInfo;

import java.util.List;
import java.util.Map;

/** Tracker that drops everything; subclasses keep what they want. */
public class EmptyTrackerAdapter implements ITrackerAdapter {
    @Override public void trackPerfInfo(String pageUrl, PerfInfo perfInfo) { }
    @Override public void trackPerfCustomInfo(String pageUrl, PerfCustomInfo perfCustomInfo) { }
    @Override public void trackPerfCustomInfo(String pageUrl, List<PerfCustomInfo> perfCustomInfos) { }
    @Override public void trackSDKInfo(SDKInfo sdkInfo) { }
    @Override public void trackSDKCustomInfo(SDKCustomInfo sdkCustomInfo) { }
    @Override public void storeBundleInfo(String pageUrl, String moduleName, String moduleVersion) { }
    @Override public void storeBundleInfo(BundleInfo bundleInfo) { }
    @Override public void trackException(String pageUrl, Exception exception) { }
    @Override public void trackEvent(String eventName, Map<String, Object> params) { }
    @Override public void trackPerformanceContainerInitialization(long duration, String pageUrl) { }
    @Override public void trackPerformanceJSLoad(long duration, String jsUrl, String pageUrl) { }
    @Override public void trackPerformanceJSEval(long duration, String jsUrl, String pageUrl) { }
    @Override public void trackPerformanceJSEvalTotal(long duration, String pageUrl) { }
    @Override public void trackPerformanceLCP(long duration, String pageUrl) { }
    @Override public void trackPerformanceFCP(long duration, String pageUrl) { }
    @Override public void trackPerformanceLifeCycle(long duration, int lifeCycle, String pageUrl) { }
    @Override public void trackPageSuccess(String pageUrl) { }
    @Override public void trackPageView(String pageUrl) { }
}
