/*
 * Declares a class with no fields, constructors or methods.
 */
package com.zenvinia.onecar.lorretro.component.sctx.infowindow;

public class SctxInfoWindowFactory {
}
