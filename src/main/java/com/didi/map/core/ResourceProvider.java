package com.didi.map.core;

/**
 * Provides the map's resources.
 */
public interface ResourceProvider {


}
