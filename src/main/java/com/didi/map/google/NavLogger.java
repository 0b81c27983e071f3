/*
 * An empty interface with no methods; DidiSCTXRoutePassenger only stores an instance of it.
 */
package com.didi.map.google;

public interface NavLogger {
}
