/*
 * Extends XPanelBaseEventModel, itself empty, and adds no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

public class AdjustSafetyEventModel extends XPanelBaseEventModel {
}
