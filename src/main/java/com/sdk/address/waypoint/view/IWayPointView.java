/*
 * Declares an interface with no methods, so it places no requirements on implementers.
 */
package com.sdk.address.waypoint.view;

public interface IWayPointView {
}
