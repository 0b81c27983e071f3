/*
 * Declares no members; it is an empty class.
 */
package com.zenvinia.onecar.utils;

public class CarColorUtil {

}
