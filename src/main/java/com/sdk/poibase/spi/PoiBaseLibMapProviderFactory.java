/*
 * Lazily created singleton holding the map common-data provider found through service loading.
 */
package com.sdk.poibase.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

public class PoiBaseLibMapProviderFactory {
    public MapCommonDataProvider mapCommonDataProvider;
    public static volatile PoiBaseLibMapProviderFactory singleton;

    public PoiBaseLibMapProviderFactory() {
        ServiceLoader<MapCommonDataProvider> mapCommonDataProviderServiceLoader
                = ServiceLoader.load(MapCommonDataProvider.class);
        // Each discovered provider overwrites the field, so the last one iterated wins, and
        // finding none leaves it null.
        for (MapCommonDataProvider provider : mapCommonDataProviderServiceLoader) {
            mapCommonDataProvider = provider;
        }
    }

    public static PoiBaseLibMapProviderFactory getSingleton() {
        if (null == singleton) {
            // Double-checked creation; the volatile field makes the constructed instance visible
            // to other threads, and the lock object is the provider interface's class.
            synchronized (MapCommonDataProvider.class) {
                if (null == singleton) {
                    singleton = new PoiBaseLibMapProviderFactory();
                }
            }
        }
        return singleton;
    }

    public MapCommonDataProvider getMapCommonDataProvider() {
        return mapCommonDataProvider;
    }
}
