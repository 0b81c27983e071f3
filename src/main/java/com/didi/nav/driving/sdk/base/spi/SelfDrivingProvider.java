/*
 * Holds one instance of each of seven provider interfaces in static fields, filled once when the
 * class is initialized. For each interface, the static block walks the ServiceLoader iterator and
 * keeps the last implementation it yields. When none is found, it logs a line and falls back to a
 * package default class. The getters only return those fields, so every caller after
 * initialization sees the same instances unless a public field is reassigned.
 */
package com.didi.nav.driving.sdk.base.spi;

import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Locale;

/**
 * 供外界实现自定义的相关控制
 *
 */

@SuppressWarnings("WeakerAccess")
public class SelfDrivingProvider {

    public static final int TTS_TYPE_ASSISTANT = 1;
    /**
     * Public and non-final, so code may replace a provider after the static block runs; the
     * getters return whatever is stored at call time.
     */
    public static SelfDrivingBaseProvider baseProvider = null;
    public static SelfDrivingTtsProvider ttsProvider = null;
    public static SelfDrivingToastProvider toastProvider = null;
    public static SelfDrivingBizProvider bizProvider = null;
    public static SelfDrivingWebProvider webProvider = null;
    public static SelfDrivingRouterProvider routerProvider =  null;
    public static SelfDrivingBIProvider biProvider = null;


    static {
        Iterator<SelfDrivingBaseProvider> it = ServiceLoader.load(SelfDrivingBaseProvider.class).iterator();
        // Each element overwrites the previous one, so when several implementations are registered
        // only the last one iterated is kept.
        while (it.hasNext()) {
            baseProvider = it.next();
        }
        if (baseProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingBaseProvider");
            baseProvider = new SelfDrivingBaseProviderImpl();
        }
        // Calls into the chosen base provider during class initialization. An exception or a null
        // getAppType() here becomes a failure to initialize SelfDrivingProvider, and every later
        // access to the class fails as well.
        DrivingLog.i("DrivingProvider", String.format(Locale.CHINA, "initProvider AppType:%d, UserId:%s, UserName:%s, PhoneNumber:%s", baseProvider.getAppType().ordinal(), baseProvider.getUserId(), baseProvider.getUserName(), baseProvider.getPhoneNumber()));


        Iterator<SelfDrivingTtsProvider> it2 = ServiceLoader.load(SelfDrivingTtsProvider.class).iterator();
        while (it2.hasNext()) {
            ttsProvider = it2.next();
        }
        if (ttsProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingTtsProvider");
            ttsProvider = new SelfDrivingTtsProviderImpl();
        }

        Iterator<SelfDrivingToastProvider> it3 = ServiceLoader.load(SelfDrivingToastProvider.class).iterator();
        while (it3.hasNext()) {
            toastProvider = it3.next();
        }
        if (toastProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingToastProvider");
            toastProvider = new SelfDrivingToastProviderImpl();
        }

        Iterator<SelfDrivingBizProvider> it4 = ServiceLoader.load(SelfDrivingBizProvider.class).iterator();
        while (it4.hasNext()) {
            bizProvider = it4.next();
        }
        if (bizProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingBizProvider");
            bizProvider = new SelfDrivingBizProviderImpl();
        }

        Iterator<SelfDrivingWebProvider> it5 = ServiceLoader.load(SelfDrivingWebProvider.class).iterator();
        while (it5.hasNext()) {
            webProvider = it5.next();
        }

        // The same load-then-default pattern repeats for the web, router and BI providers.
        if (webProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingWebProvider");
            webProvider = new SelfDrivingWebProviderImpl();
        }

        Iterator<SelfDrivingRouterProvider> it6 = ServiceLoader.load(SelfDrivingRouterProvider.class).iterator();
        while (it6.hasNext()) {
            routerProvider = it6.next();
        }
        if (routerProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingRouterProvider");
            routerProvider = new SelfDrivingRouterProviderImpl();
        }

        Iterator<SelfDrivingBIProvider> it7 = ServiceLoader.load(SelfDrivingBIProvider.class).iterator();
        while (it7.hasNext()) {
            biProvider = it7.next();
        }

        if (biProvider == null) {
            DrivingLog.i("DrivingProvider", "initProvider use default SelfDrivingBIProvider");
            biProvider = new SelfDrivingBIProviderImpl();
        }
    }

    /**
     * After initialization no getter returns null, since the static block assigns a default to any
     * interface without an implementation, unless a field is later set to null from outside.
     */
    public static SelfDrivingBaseProvider getBaseProvider() {
        return baseProvider;
    }

    public static SelfDrivingTtsProvider getTtsProvider() {
        return ttsProvider;
    }

    public static SelfDrivingToastProvider getToastProvider() {
        return toastProvider;
    }

    public static SelfDrivingBizProvider getBizProvider() {
        return bizProvider;
    }

    public static SelfDrivingWebProvider getWebProvider() {
        return webProvider;
    }

    public static SelfDrivingRouterProvider getRouterProvider() {
        return routerProvider;
    }

    public static SelfDrivingBIProvider getBIProvider() {
        return biProvider;
    }
}
