/*
 * A final class with no members.
 */
package com.zenvinia.sdk.util;

public final class ClickUtils {
}
