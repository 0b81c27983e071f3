/*
 * Empty class meant for departure constants; it declares no members.
 */
package com.didi.sdk.map.mapbusiness.departure;

public class DepartureConstant {
}
