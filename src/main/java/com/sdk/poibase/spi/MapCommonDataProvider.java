package com.sdk.poibase.spi;

/**
 * Map data the host app provides to the POI library, found through ServiceLoader
 * (META-INF/services); the library works without one.
 */
public interface MapCommonDataProvider {
}
