/*
 * Declares an empty helper class with no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.xpanel;

public class SchemeHelper {
}
