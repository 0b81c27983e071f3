/*
 * Declares a public class in the utils package with no fields or methods.
 */
package com.didi.it.vc.Ayra.utils;

public class CommonTools {
}
