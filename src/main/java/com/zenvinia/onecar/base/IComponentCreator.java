/*
 * Declares an empty interface, so implementers take on no methods from it.
 */
package com.zenvinia.onecar.base;

public interface IComponentCreator {
}
