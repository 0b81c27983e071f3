/*
 * Reports events to the Omega SDK and reads its ID through reflection, so the SDK only needs to be
 * present at runtime. A lazily created single instance looks up the SDK class once. If that class
 * is absent, every call does nothing and getOmegaId returns an empty string.
 */
package com.didichuxing.upgrade.report;

import com.didichuxing.upgrade.common.ReflectHelper;

import java.util.Map;

public class OmegaHelper {
    /**
     * The nested holder class is initialized, and the instance built, only on the first
     * getInstance call; JVM class initialization runs that step once.
     */
    private static class SingleHolder {

        public static final OmegaHelper instance = new OmegaHelper();
    }

    private Class<?> omegaSdkClass;

    private OmegaHelper() {
        try {
            omegaSdkClass = Class.forName("com.didichuxing.omega.sdk.init.OmegaSDK");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static OmegaHelper getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 上报事件
     *
     * @param eventId 事件ID
     */
    public final void trackEvent(String eventId) {
        if (omegaSdkClass != null) {
            ReflectHelper.invokeStaticMethod(omegaSdkClass, "trackEvent", new Class[]{String.class}, new Object[]{eventId});
        }
    }

    /**
     * 上报事件
     *
     * @param eventId 事件ID
     * @param params  参数
     */
    public final void trackEvent(String eventId, Map<String, Object> params) {
        if (omegaSdkClass != null) {
            ReflectHelper.invokeStaticMethod(omegaSdkClass, "trackEvent", new Class[]{String.class, Map.class}, new Object[]{eventId, params});
        }
    }

    /**
     * 返回 OmegaID。
     *
     * @return OmegaID
     */
    public final String getOmegaId() {
        if (omegaSdkClass != null) {
            return (String) ReflectHelper.invokeStaticMethod(omegaSdkClass, "getOmegaId", null, null);
        }
        return "";
    }
}
