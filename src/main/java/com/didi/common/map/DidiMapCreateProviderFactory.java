/*
 * Gives a lazily created shared factory that picks the DiDiCreateMapProvider matching a requested
 * MapVendor.
 */
package com.didi.common.map;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class DidiMapCreateProviderFactory {

    public static DidiMapCreateProviderFactory instance;

    public static DidiMapCreateProviderFactory getSingleton() {
        if (instance == null) {
            // Double-checked locking, so concurrent first calls create only one instance.
            synchronized (DidiMapCreateProviderFactory.class) {
                if (instance == null) {
                    instance = new DidiMapCreateProviderFactory();
                }
            }
        }
        return instance;
    }

    public DiDiCreateMapProvider getMapProvider(MapVendor vendorType) {
        // Providers are loaded again on every lookup; nothing is cached between calls.
        final Iterator<DiDiCreateMapProvider> testDrawProviderIt = ServiceLoader.load(DiDiCreateMapProvider.class).iterator();
        while (testDrawProviderIt.hasNext()) {
            DiDiCreateMapProvider provider = testDrawProviderIt.next();
            if (provider != null) {
                // The first provider reporting the vendor wins, and null is returned when none
                // matches.
                if (provider.getMapVendorType() == vendorType) {
                    return provider;
                }
            }
        }
        return null;
    }
}
