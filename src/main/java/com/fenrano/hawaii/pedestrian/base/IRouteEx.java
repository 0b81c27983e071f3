/*
 * A route that also exposes a native parser handle, which NaviRouteNative copies into its native
 * route.
 */
package com.fenrano.hawaii.pedestrian.base;

public interface IRouteEx extends IRoute {
    long getParser();
}
