/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureConstant {
}
