/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.didi.map.synctrip.sdk.walknavigation;

public class WalkConstant {
}
