/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package com.didi.navi.outer.navigation;

public interface IDayNightNotify {

}
