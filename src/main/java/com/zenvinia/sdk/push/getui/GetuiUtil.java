/*
 * Declares a class with no fields, methods or constructors declared.
 */
package com.zenvinia.sdk.push.getui;

public class GetuiUtil {
}
