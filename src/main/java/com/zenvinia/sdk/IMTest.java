/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvinia.sdk;

public class IMTest {
}
