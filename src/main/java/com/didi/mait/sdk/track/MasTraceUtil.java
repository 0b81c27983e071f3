/*
 * Reports bundle engine metrics through PTracker. Unzip, download and config-fetch results go out
 * as common indicators, and trackCustomInfo sends an arbitrary category and event pair as an
 * EngineItem. Every call builds a fresh TrackConfig and PTracker from the version id and name, so
 * no state is kept between calls.
 */
package com.didi.mait.sdk.track;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;

public class MasTraceUtil {

    public static TrackConfig buildTrackConfig(String versionId, String versionName) {
        TrackConfig trackConfig = new TrackConfig();
        // versionId becomes the config's appId and versionName its appVersion, under the fixed SDK
        // type Hummer.
        trackConfig.sdkType = "Hummer";
        trackConfig.appId = versionId;
        trackConfig.appVersion = versionName;
        return trackConfig;
    }

    public static void trackUnzipResult(String versionId, String versionName, boolean isSuccess, int errorCode, long costTime) {
        PTracker tracker = new PTracker(buildTrackConfig(versionId, versionName));
        // The numeric error code travels as its decimal string in the error field; for example, -1
        // becomes "-1".
        tracker.trackCommonEngine(EngineItem.CommonIndicator.UNZIP_BUNDLE, isSuccess, String.valueOf(errorCode), costTime);
    }

    public static void trackCustomInfo(String versionId, String versionName, String category, String event, boolean isSuccess, int errorCode, long costTime) {
        PTracker tracker = new PTracker(buildTrackConfig(versionId, versionName));
        EngineItem engineItem = new EngineItem();
        engineItem.category = category;
        engineItem.name = event;
        engineItem.success = isSuccess;
        engineItem.duration = costTime;
        // This uses the same string conversion as the common-indicator methods, written into
        // errorMsg, while costTime goes into duration.
        engineItem.errorMsg = String.valueOf(errorCode);
        tracker.trackEngineItem(engineItem);
    }

    public static void trackDownloadResult(String versionId, String versionName, boolean isSuccess, int errorCode, long costTime) {
        PTracker tracker = new PTracker(buildTrackConfig(versionId, versionName));
        tracker.trackCommonEngine(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE, isSuccess, String.valueOf(errorCode), costTime);
    }

    public static void trackBundleConfigFetchResult(String versionId, String versionName, boolean isSuccess, int errorCode, long costTime) {
        PTracker tracker = new PTracker(buildTrackConfig(versionId, versionName));
        tracker.trackCommonEngine(EngineItem.CommonIndicator.UPDATE_CONFIG, isSuccess, String.valueOf(errorCode), costTime);
    }

}
