/*
 * Declares an empty interface that defines no methods for implementers.
 */
package com.zenvinia.onecar.lorretro.component.misoperation;

public interface IMisController {
}
