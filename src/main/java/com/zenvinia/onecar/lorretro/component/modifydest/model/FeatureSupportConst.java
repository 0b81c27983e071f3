/*
 * Empty class with no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.modifydest.model;

public class FeatureSupportConst {
}
