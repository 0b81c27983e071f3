/*
 * Declares an empty class; it holds no constants, fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.misoperation;

public class LorreTroOperationConstant {
}
