/*
 * Empty class with no fields or methods.
 */
package com.didi.sdk.address.util;

public class CheckParamUtil {
}
