/*
 * Holds the integer codes for which bottom panel the way point screen is showing.
 */
package com.sdk.address.waypoint;

public class WayPointConstant {
    public static int STATE_CITY = 1;
    public static int STATE_ADDRESS_LIST = 2;
    public static int STATE_POI_SELECT = 3;
}
