/*
 * Forwards location-history, cache, Wi-Fi list and latest-fix queries to one implementation object
 * held by a lazily created singleton. init must be called first: it installs the implementation
 * and then initializes it with the same context. Until then every query returns an empty list or
 * null instead of failing, because each method reads the implementation through the synchronized
 * getter and checks it for null. All overrides are final, so behaviour can only change inside the
 * implementation.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocBusinessHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class DIDILocBusinessHelper implements IDIDILocBusinessHelper {
    /**
     * The holder class is loaded on the first getInstance call, so the class loader creates the
     * singleton lazily and thread-safely without explicit locking.
     */
    private static class SingletonHolder {
        static final DIDILocBusinessHelper instance = new DIDILocBusinessHelper();
    }

    public static DIDILocBusinessHelper getInstance() {
        return SingletonHolder.instance;
    }

    private DIDILocBusinessHelper()  {
    }

    /**
     * Written by initImpl and read by getImpl, both synchronized on this instance, so a thread
     * querying after init sees the installed implementation.
     */
    private IDIDILocBusinessHelper impl;

    /**
     * The context is not used here; the implementation comes from its own getInstance, so each
     * init call installs whatever that returns and initializes it again.
     */
    private synchronized void initImpl(@NonNull Context context) {
        LogHelper.logNormal("initDefaultImpl DIDILocBusinessHelperImpl V3");
        impl = DIDILocBusinessHelperImpl.getInstance();
    }

    private synchronized IDIDILocBusinessHelper getImpl() {
        return impl;
    }

    @Override
    public final void init(Context context) {
        initImpl(context);
        // Read once into a local so the null check and the call use the same reference.
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            impl.init(context);
        }
    }

    @Override
    public final void clearCache() {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            impl.clearCache();
        }
    }

    @Override
    public final List<DIDILocation> getLocationHistory(int minute) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getLocationHistory(minute);
        }
        // Before init a new empty list is returned rather than null, so callers can iterate the
        // result without checking.
        return new ArrayList<>();
    }

    @Override
    @Deprecated
    public final List<DIDILocation> getLocationCache(int minute) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getLocationCache(minute);
        }
        return new ArrayList<>();
    }

    @Override
    public final List<LocDataDef.LocWifiInfo> getWifiList() {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getWifiList();
        }
        return new ArrayList<>();
    }

    @Override
    public final List<DIDILocation> getRecentLocations(int count) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getRecentLocations(count);
        }
        return new ArrayList<>();
    }

    @Override
    public final List<DIDILocation> getRecentGPSLocations(int count) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getRecentGPSLocations(count);
        }
        return new ArrayList<>();
    }

    @Override
    public final List<DIDILocation> getRecentEffectiveLocations(int count) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getRecentEffectiveLocations(count);
        }
        return new ArrayList<>();
    }

    @Override
    public final DIDILocation getNewestGeneratedLoc(int coordinateType) {
        final IDIDILocBusinessHelper impl = getImpl();
        if (impl != null) {
            return impl.getNewestGeneratedLoc(coordinateType);
        }
        // Null before init; this is the one query here that has no empty-result fallback.
        return null;
    }
}
