/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.misoperation;

public class MisOperationConfig {
}
