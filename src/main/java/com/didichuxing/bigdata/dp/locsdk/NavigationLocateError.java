/*
 * Declares an empty public class with no fields or methods.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class NavigationLocateError {
}
