/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.zenvinia.onecar.base;

public class GlobalPreferences {

}
