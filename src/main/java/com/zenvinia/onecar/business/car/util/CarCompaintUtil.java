/*
 * Declares a member-less utility class whose private constructor blocks outside instantiation.
 */
package com.zenvinia.onecar.business.car.util;

public class CarCompaintUtil {
    private CarCompaintUtil() {
    }
}
