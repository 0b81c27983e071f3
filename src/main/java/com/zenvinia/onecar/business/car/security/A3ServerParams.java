/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.onecar.business.car.security;

public class A3ServerParams {
}
