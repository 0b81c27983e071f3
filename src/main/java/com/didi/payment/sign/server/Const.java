/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.didi.payment.sign.server;

public class Const {
}
