/*
 * Holds a count constant for the V6 waypoint code.
 */
package com.sdk.address.waypointV6

object WayPointConstantV6 {
    const val ADDRESS_EDIT_VIEW_COUNT: Int = 2

}
