/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvinia.onecar;

public class BR {}
