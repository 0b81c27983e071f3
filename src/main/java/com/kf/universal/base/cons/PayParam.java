/*
 * Declares an empty public class with no fields or methods.
 */
package com.kf.universal.base.cons;

public class PayParam {
}
