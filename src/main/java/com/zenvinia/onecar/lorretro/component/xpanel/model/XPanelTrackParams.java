/*
 * Declares an empty parameter class without any fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

public class XPanelTrackParams {
}
