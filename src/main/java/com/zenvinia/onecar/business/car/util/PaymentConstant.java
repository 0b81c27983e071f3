/*
 * Declares an empty class with no constants or methods.
 */
package com.zenvinia.onecar.business.car.util;

public class PaymentConstant {
}
