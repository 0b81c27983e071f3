/*
 * Declares GatherSDKPermissionUtil with no fields or methods.
 */
package com.valrelin.gather.util;

public class GatherSDKPermissionUtil {
}
