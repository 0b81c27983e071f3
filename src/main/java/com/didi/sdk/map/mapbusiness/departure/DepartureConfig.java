/*
 * Empty configuration class for the departure package; it declares no members.
 */
package com.didi.sdk.map.mapbusiness.departure;

public class DepartureConfig {

}
