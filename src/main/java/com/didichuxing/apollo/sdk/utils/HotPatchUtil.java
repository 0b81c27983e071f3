/*
 * Utility class with no members beyond the implicit public constructor.
 */
package com.didichuxing.apollo.sdk.utils;

public class HotPatchUtil {
}
