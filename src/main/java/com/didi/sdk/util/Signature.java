/*
 * Public class with no declared fields or methods.
 */
package com.didi.sdk.util;

public class Signature {
}
