/*
 * Empty class with no fields or methods; nothing uses it here.
 */
package com.didi.sdk.map.walknavi;

public class WalkLineConstants {
}
