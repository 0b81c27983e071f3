/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.xpanel;

public class XpanelEvent {

}
