/*
 * Declares an empty utility class with no fields or methods.
 */
package com.zenvinia.onecar.business.car.util;

public class AddressUtil {
}
