/*
 * Public class with no fields or methods.
 */
package com.zenvinia.sdk.fusionbridge;

public class FusionUtil {
}
