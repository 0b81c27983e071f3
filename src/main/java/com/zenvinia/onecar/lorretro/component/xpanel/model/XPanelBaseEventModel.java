/*
 * Empty base class that AdjustSafetyEventModel extends; it declares no members.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

public class XPanelBaseEventModel {
}
