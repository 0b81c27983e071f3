/*
 * Singleton that picks one location provider from an ordered list of provider classes and forwards
 * every DIDILocationApi call to it. The list starts with DefaultLocationProvider; addProviderFirst
 * puts other classes ahead of it, and init2 instantiates whichever class is first. Each forwarding
 * method calls checkInitialized first, so all of them throw until init2 has succeeded.
 */
package com.didi.sdk.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DIDILocationManager implements DIDILocationApi {

    private static DIDILocationManager instance;
    private boolean initialized = false;
    /**
     * Candidate classes in priority order; only index 0 is instantiated.
     */
    private List<Class<? extends DIDILocationProvider>> providerClasses;
    private DIDILocationProvider provider;

    public DIDILocationManager() {
        providerClasses = new ArrayList<Class<? extends DIDILocationProvider>>(2);
        providerClasses.add(DefaultLocationProvider.class);
    }

    public static DIDILocationManager getInstance() {
        if (null == instance) {
            synchronized (DIDILocationManager.class) {
                if (null == instance) {
                    instance = new DIDILocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is ignored; this returns the same shared instance.
     */
    public static DIDILocationManager getInstance(Context context) {
        return getInstance();
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException("init(Context context) not called");
        }
    }

    /**
     * Inserting at index 0 lets the newest registration win: after one call the list is [that
     * class, DefaultLocationProvider]. It has no effect once init2 has succeeded.
     */
    final void addProviderFirst(Class<? extends DIDILocationProvider> cls) {
        providerClasses.add(0, cls);
    }

    public final synchronized void init2(Context context) {
        if (initialized) {
            return;
        }
        try {
            provider = providerClasses.get(0).newInstance();
            //调用provider.initialize()初始化定位组件
            provider.initialize(context, this, com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(context));
            initialized = true;
        }catch(Exception e){
            throw new RuntimeException(e);
        }

    }

    public final DIDILocationProvider getProvider() {
        checkInitialized();
        return provider;
    }

    @Override
    public final DIDILocation getLocation() {
        checkInitialized();
        return provider.getLocation();
    }

    @Override
    public final int requestLocationUpdates(DIDILocationListener callback, String extData) {
        checkInitialized();
        return provider.requestLocationUpdates(callback, extData);
    }

    @Override
    public final void setPhoneNum(String s) {
        checkInitialized();
        provider.setPhoneNum(s);
    }

    @Override
    public final void setAppId(String s) {
        checkInitialized();
        provider.setAppId(s);
    }

    @Override
    public final void setAppVersionName(String s) {
        checkInitialized();
        provider.setAppVersionName(s);
    }
}
