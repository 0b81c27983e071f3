/*
 * Declares an empty callback interface, so implementers have no methods to provide.
 */
package com.didi.map.sctxcommonlib.callbacks;

public interface DidiRoutePersonalCallback{
}
