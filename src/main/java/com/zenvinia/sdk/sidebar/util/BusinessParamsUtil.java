/*
 * Empty utility class; it declares no fields or methods at all.
 */
package com.zenvinia.sdk.sidebar.util;

public class BusinessParamsUtil {}
