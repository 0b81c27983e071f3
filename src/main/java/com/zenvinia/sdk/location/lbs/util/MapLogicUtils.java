/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.zenvinia.sdk.location.lbs.util;

public final class MapLogicUtils {
}
