/*
 * Holds no members.
 */
package com.didi.common.map;

public class MarkerInfoWindowHelper {
}
