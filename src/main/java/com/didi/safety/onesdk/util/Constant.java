/*
 * Empty class; it defines no constants, fields or methods at all.
 */
package com.didi.safety.onesdk.util;

public class Constant {
}
