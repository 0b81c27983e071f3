/*
 * Holds a class that cannot be created from outside itself, because its only constructor is
 * private.
 */
package com.zenvinia.onecar.business.car.map.widget;

public class LayerIndex {

	private LayerIndex() {
	}
}
