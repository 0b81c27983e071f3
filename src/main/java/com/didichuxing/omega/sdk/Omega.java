package com.didichuxing.omega.sdk;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/** The analytics facade the app calls; everything is done by {@link OmegaSDK}. */
public final class Omega {

    private Omega() {
    }

    public static void init(Context context) {
        OmegaSDK.init(context);
    }

    public static void init(Application application) {
        OmegaSDK.init(application);
    }

    public static boolean isInit() {
        return OmegaSDK.isInit();
    }

    public static Event newEvent(String eventId) {
        return OmegaSDK.newEvent(eventId);
    }

    public static Event newEvent(String eventId, String label) {
        return OmegaSDK.newEvent(eventId, label);
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    /** An event with a label and no attributes. */
    public static void trackEvent(String eventId, String label) {
        OmegaSDK.trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(eventId, label, attrs);
    }

    public static void trackEvent(Event event) {
        OmegaSDK.trackEvent(event);
    }

    public static void trackEventSampled(Event event, float sampleRate) {
        OmegaSDK.trackEventSampled(event, sampleRate);
    }

    public static void trackEventSampled(String eventId, float sampleRate) {
        OmegaSDK.trackEventSampled(eventId, sampleRate);
    }

    public static void trackError(String name, Throwable t) {
        OmegaSDK.trackError(name, t);
    }

    public static void trackCounter(String name) {
        OmegaSDK.trackCounter(name);
    }

    public static void putGlobalKV(String key, Object value) {
        OmegaSDK.putGlobalKV(key, value);
    }

    public static void removeGlobalKV(String key) {
        OmegaSDK.removeGlobalKV(key);
    }

    public static void putGlobalAttr(String key, Object value) {
        OmegaSDK.putGlobalAttr(key, value);
    }

    public static Object getGlobalAttr(String key) {
        return OmegaSDK.getGlobalAttr(key);
    }

    public static void putGlobalNativeAttr(String key, Object value) {
        OmegaSDK.putGlobalNativeAttr(key, value);
    }

    public static void removeGlobalNativeAttr(String key) {
        OmegaSDK.removeGlobalNativeAttr(key);
    }

    public static String getOmegaId() {
        return OmegaSDK.getOmegaId();
    }

    public static String getOAID() {
        return OmegaSDK.getOAID();
    }

    public static void setAppVersion(String version) {
        OmegaSDK.setAppVersion(version);
    }

    public static String getAppVersion() {
        return OmegaSDK.getAppVersion();
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getter) {
        OmegaSDK.setGetCityId(getter);
    }

    public static void setUserState(OMGUserStateSetting.OMGUserState state) {
        OmegaSDK.setUserState(state);
    }

    public static void switchOomDump(boolean on) {
        OmegaSDK.switchOomDump(on);
    }

    public static void fireFragmentResumed(Object fragment) {
        OmegaSDK.fireFragmentResumed(fragment);
    }

    public static void fireFragmentPaused(Object fragment) {
        OmegaSDK.fireFragmentPaused(fragment);
    }

    public static void setInitListener(OmegaSDK.InitListener listener) {
        OmegaSDK.setInitListener(listener);
    }
}
