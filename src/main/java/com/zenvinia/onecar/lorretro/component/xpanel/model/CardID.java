/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

public class CardID {
}
