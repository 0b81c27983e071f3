package com.didi.onehybrid.devmode;

import com.didi.onehybrid.jsbridge.InvokeMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What happened while one page ran: its load timings, where each resource came from, the bridge
 * calls and their failures, and extra values the engine reports with the page.
 */
public class FusionRuntimeInfo {
    /** Resource source code for "from the offline bundle". */
    public static final int FROM_OFFLINE = 1;

    public final RenderInfo renderInfo = new RenderInfo();
    public final Map<String, Object> mExtras = new ConcurrentHashMap<>();
    public final AtomicInteger offlineHitCount = new AtomicInteger();
    /** Url to the source it was served from. */
    public Map<String, Integer> fileCacheRes = new LinkedHashMap<>();
    public final List<String> bridgeInvokes = new ArrayList<>();
    public final Map<String, String> bridgeExceptions = new LinkedHashMap<>();
    public final List<String> rejectedBridgeUrls = new ArrayList<>();

    public synchronized void addResFrom(String url, int resourceFrom) {
        if (url == null) {
            return;
        }
        fileCacheRes.put(url, resourceFrom);
        if (resourceFrom == FROM_OFFLINE) {
            offlineHitCount.incrementAndGet();
        }
    }

    public synchronized void clearResRecord() {
        fileCacheRes.clear();
        offlineHitCount.set(0);
    }

    public void recordReqUrl(String url) {
        renderInfo.reqUrl = url;
    }

    public synchronized void recordBridgeInvoke(InvokeMessage message) {
        if (message != null) {
            bridgeInvokes.add(message.traceId + " " + message.moduleName + "." + message.functionName);
        }
    }

    public synchronized void recordBridgeException(String traceId, String code) {
        bridgeExceptions.put(String.valueOf(traceId), code);
    }

    public synchronized void recordRejectBridgeUrl(String url) {
        rejectedBridgeUrls.add(url);
    }
}
