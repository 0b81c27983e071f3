/*
 * Marker interface for map element drawing scenes; it declares no methods.
 */
package com.didi.map.element.draw;

public interface IMapElementDrawInterface {
}
