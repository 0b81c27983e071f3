/*
 * Empty class with no fields or methods.
 */
package com.didi.map.poiconfirm.model;

public class PoiConfirmMatcher {

}
