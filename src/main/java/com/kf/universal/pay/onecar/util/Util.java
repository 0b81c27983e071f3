/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.kf.universal.pay.onecar.util;

public class Util {
}
