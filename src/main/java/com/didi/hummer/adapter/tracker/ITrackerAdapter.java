package com.didi.hummer.adapter.tracker;

import java.util.List;
import java.util.Map;

/** Receives the engine's tracking: performance, page events, exceptions, bundle of each page. */
public interface ITrackerAdapter {
    void trackPerfInfo(String pageUrl, PerfInfo perfInfo);

    void trackPerfCustomInfo(String pageUrl, PerfCustomInfo perfCustomInfo);

    void trackPerfCustomInfo(String pageUrl, List<PerfCustomInfo> perfCustomInfos);

    void trackSDKInfo(SDKInfo sdkInfo);

    void trackSDKCustomInfo(SDKCustomInfo sdkCustomInfo);

    void storeBundleInfo(String pageUrl, String moduleName, String moduleVersion);

    void storeBundleInfo(BundleInfo bundleInfo);

    void trackException(String pageUrl, Exception exception);

    void trackEvent(String eventName, Map<String, Object> params);

    void trackPerformanceContainerInitialization(long duration, String pageUrl);

    void trackPerformanceJSLoad(long duration, String jsUrl, String pageUrl);

    void trackPerformanceJSEval(long duration, String jsUrl, String pageUrl);

    void trackPerformanceJSEvalTotal(long duration, String pageUrl);

    void trackPerformanceLCP(long duration, String pageUrl);

    void trackPerformanceFCP(long duration, String pageUrl);

    void trackPerformanceLifeCycle(long duration, int lifeCycle, String pageUrl);

    void trackPageSuccess(String pageUrl);

    void trackPageView(String pageUrl);
}
