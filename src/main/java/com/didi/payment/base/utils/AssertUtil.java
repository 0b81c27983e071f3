/*
 * Declares AssertUtil as a class with no members.
 */
package com.didi.payment.base.utils;

public class AssertUtil {
}
