/*
 * Declares an empty interface that adds no methods to implementers.
 */
package com.zenvinia.onecar.base;

public interface Components {
}
