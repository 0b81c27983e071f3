package com.didi.sdk.map.mapbusiness.departure.model;

/**
 * Has no fields or methods; instances carry only their type.
 */
public class DepartureMatcher {
}
