/*
 * Routes queries and recorder-release notices to a single Proxy held only by weak reference. If no
 * proxy was set, or it has been garbage-collected, isMapAssistantRecording returns false and the
 * notices are dropped, so the object passed to setProxy must stay strongly reachable elsewhere.
 */
package com.didi.map.sdk.assistant.spi;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 获取地图助手信息的客户端
 * <p>
 */

public class MapAssistantClient {

    public interface Proxy {

        /**
         * 是否正在使用外部录音源
         */
        boolean isMapAssistantRecording();

        /**
         * 隔N毫秒通知释放录音机
         */
        void notifyMapReleaseRecorder(long delay);

        /**
         * 通知释放录音机
         */
        void onRecorderRelease();
    }

    public static WeakReference<Proxy> proxyRef;

    public static void setProxy(Proxy proxy) {
        // Each call replaces the previous proxy; passing null makes every call a no-op.
        proxyRef = new WeakReference<Proxy>(proxy);
    }

    /**
     * 是否正在使用外部录音源
     */
    public static boolean isMapAssistantRecording() {
        if (proxyRef != null) {
            // Reads the referent once into a local, so a collection between the check and the call
            // cannot cause a null call.
            Proxy proxy = proxyRef.get();
            if (proxy != null) {
                return proxy.isMapAssistantRecording();
            }
        }
        return false;
    }

    /**
     * 不延迟地通知释放录音机
     */
    public static void notifyMapReleaseRecorder() {
        if (proxyRef != null) {
            Proxy proxy = proxyRef.get();
            if (proxy != null) {
                // Same proxy method as the delayed variant, with a delay of 0 ms.
                proxy.notifyMapReleaseRecorder(0L);
            }
        }
    }

    /**
     * 通知释放录音机
     */
    public static void onRecorderRelease() {
        if (proxyRef != null) {
            Proxy proxy = proxyRef.get();
            if (proxy != null) {
                proxy.onRecorderRelease();
            }
        }
    }

    /**
     * 开始定时(delay毫秒)通知释放录音机
     */
    public static void notifyMapReleaseRecorder(long delay) {
        if (proxyRef != null) {
            Proxy proxy = proxyRef.get();
            if (proxy != null) {
                proxy.notifyMapReleaseRecorder(delay);
            }
        }
    }
}
