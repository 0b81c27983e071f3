/*
 * Tracks one scan session at a time and turns it into analytics events. startTrack resets state,
 * makes a random session id and sends two start events. While that id is set, the stash, stage and
 * markSuccess calls record zoom, light, reason, provider, decoded code and per-stage times;
 * outside a session they are ignored. stopTrack copies everything into a TrackEndData, sends a
 * success or fail pair, and resets. Calls must therefore follow the order start, record, stop.
 */
package com.didi.dqr.statistics;

import androidx.annotation.VisibleForTesting;

import com.didi.common.map.model.MapUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.UUID;

public class DqrStatisticsWrapper {

    /**
     * Non-null only between startTrack and stopTrack; isIdle tests this, and every recording
     * method returns early while it is null.
     */
    public String sessionId = null;
    public int decodeType = 0;
    public long startTime = 0;

    public IDqrStatistics tracker;

    public int zoom = -1;
    public int lightState = -1;
    public boolean success = false;
    public String reason = "-1";
    public String code = "";
    public String provider = "-1";

    /**
     * The value -1 means the stage was never reported in this session; stage always stores at
     * least 0.
     */
    public long binarizationConsuming = -1;
    public long positionConsuming = -1;
    public long decodeConsuming = -1;
    public long cameraConsuming = -1;

    /**
     * Shared instance held by Inner and created on first access.
     */
    public static DqrStatisticsWrapper getWrapper() {
        return Inner.INSTANCE;
    }

    public DqrStatisticsWrapper() {
        tracker = new DqrStatisticsOmegaImpl();
    }

    public IDqrStatistics getIMPL() {
        return tracker;
    }

    public final boolean isIdle() {
        return sessionId == null;
    }

    public void markSuccess() {
        if (isIdle()) {
            return;
        }
        this.success = true;
    }

    /**
     * Restores every field to its default except tracker, which is what makes the wrapper idle
     * again.
     */
    public void reset() {
        decodeConsuming = -1;
        binarizationConsuming = -1;
        positionConsuming = -1;
        cameraConsuming = -1;
        this.provider = "-1";
        this.decodeType = 0;
        this.sessionId = null;
        this.startTime = 0;
        this.success = false;
        this.zoom = -1;
        this.code = "";
        this.reason = "-1";
        this.lightState = -1;
    }

    /**
     * test can set event tracker. Default is OmegaImpl.
     *
     * @param tracker event tracker
     */
    @VisibleForTesting
    public void setEventTrackingImpl(IDqrStatistics tracker) {
        this.tracker = tracker;
    }

    /**
     * Statistics the consuming time of the stage.
     *
     * @param stage       Consuming stage enum.
     * @param timeConsumingMs Consuming time. may be negative.
     */
    public void stage(ConsumingStage stage, long timeConsumingMs) {
        if (isIdle()) {
            return;
        }
        // Negative durations are clamped, so stage(Decode, -5) stores 0 as decodeConsuming.
        if (timeConsumingMs < 0) {
            timeConsumingMs = 0;
        }

        switch (stage) {
            case Decode: {
                decodeConsuming = timeConsumingMs;
                break;
            }
            case Position: {
                positionConsuming = timeConsumingMs;
                break;
            }
            case Binarization: {
                binarizationConsuming = timeConsumingMs;
                break;
            }
            case Camera: {
                cameraConsuming = timeConsumingMs;
                break;
            }
            default:
                break;
        }
    }

    public void startTrack(int dqrCodeType) {
        // Resetting first means a start during an active session drops that session's recorded
        // values without sending end events.
        reset();
        sessionId = UUID.randomUUID().toString();

        HashMap<String, Object> params = new HashMap<>();
        MapUtils.putPair(params, "session_id", sessionId, dqrCodeType, "decode_type");
        this.decodeType = dqrCodeType;
        this.startTime = System.currentTimeMillis();

        params.put("dqr_version", "1.1.7");
        params.put("mode", MapUtils.putAndGet(startTime, params, "track_time_ms", -1));

        // Both start events receive the same map instance.
        tracker.trackEvent("tech_dqr_statistics_start", params);
        tracker.trackEvent("tech_qj_dqr_statistics_start", params);
    }

    public void stopTrack() {
        if (isIdle()) {
            return;
        }

        long endTime = System.currentTimeMillis();

        TrackEndData data = new TrackEndData();
        data.sessionId = sessionId;
        data.decodeType = decodeType;
        data.trackTimeMs = endTime;
        // Example: a start at 1000 ms and a stop at 1350 ms give 350; a zero startTime yields 0
        // instead of the current epoch time.
        data.timeConsuming = startTime == 0 ? 0 : endTime - startTime;
        // stashReason may store null, so the reason falls back to -1 here.
        data.errorReason = reason == null ? "-1" : reason;
        data.scanZoom = zoom;
        data.scanLightOn = lightState;
        data.decodeProvider = provider;
        data.consumingBinarization = binarizationConsuming;
        data.consumingPosition = positionConsuming;
        data.consumingDecode = decodeConsuming;
        data.consumingCamera = cameraConsuming;
        // The first success map is built before url is set, so only the second success event
        // carries the decoded code; failures carry the default empty url.
        if (success) {
            tracker.trackEvent("tech_dqr_statistics_success", data.makeMap());
            data.url = code;
            tracker.trackEvent("tech_qj_dqr_statistics_success", data.makeMap());
        } else {
            tracker.trackEvent("tech_dqr_statistics_fail", data.makeMap());
            tracker.trackEvent("tech_qj_dqr_statistics_fail", data.makeMap());
        }
        // Clearing the session id here makes later stash calls no-ops until the next startTrack.
        reset();
    }

    /**
     * When success stashing the success code to upload.
     *
     * @param code success decode code
     */
    public void stashCode(String code) {
        if (isIdle()) {
            return;
        }
        // An empty string keeps the previously stashed code.
        if (!code.isEmpty()) {
            this.code = code;
        }
    }

    /**
     * Stashing the scanning zoom to upload.
     *
     * @param zoom Camera zoom factor.
     */
    public void stashZoom(int zoom) {
        if (isIdle()) {
            return;
        }
        this.zoom = zoom;
    }

    public void stashLightState(int lightState) {
        if (isIdle()) {
            return;
        }
        this.lightState = lightState;
    }

    public void stashReason(String reasonCode) {
        if (isIdle()) {
            return;
        }
        this.reason = reasonCode;
    }

    public void stashProvider(String provider) {
        if (isIdle()) {
            return;
        }
        this.provider = provider;
    }

    /**
     * Reads any Apollo toggle by name; the wrapper's own reporting does not use it.
     */
    public IToggle getToggle(String toggleName) {
        return Apollo.getToggle(toggleName);
    }

    public static class Inner {
        public static final DqrStatisticsWrapper INSTANCE = new DqrStatisticsWrapper();
    }

}
