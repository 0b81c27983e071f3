package com.didi.sdk.map.mapbusiness.departure.hpdeparturemarker;

/**
 * Has no state or behaviour; instances carry only their type.
 */
public class HpDepartureMarker {
}
