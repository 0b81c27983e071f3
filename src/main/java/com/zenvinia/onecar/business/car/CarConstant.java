/*
 * Empty class; it declares no fields or methods.
 */
package com.zenvinia.onecar.business.car;

public class CarConstant {
}
