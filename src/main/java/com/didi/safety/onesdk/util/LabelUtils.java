/*
 * Empty class: no fields, no methods, nothing for a caller to use.
 */
package com.didi.safety.onesdk.util;

public class LabelUtils {
}
