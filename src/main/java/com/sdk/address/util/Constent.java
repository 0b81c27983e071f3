package com.sdk.address.util;

/**
 * Declares no fields or methods.
 */
public class Constent {
}
