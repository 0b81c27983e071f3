/*
 * Checked exception type with no fields or messages of its own.
 */
package com.didi.hawiinav.camera;

public class NavException extends Exception {
}
