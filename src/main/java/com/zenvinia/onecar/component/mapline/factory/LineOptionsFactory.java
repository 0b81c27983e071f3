/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvinia.onecar.component.mapline.factory;

public class LineOptionsFactory {
}
