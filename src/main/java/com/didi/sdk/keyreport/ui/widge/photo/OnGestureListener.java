/*
 * Declares no methods, so it adds only a type to implement.
 */
package com.didi.sdk.keyreport.ui.widge.photo;

public interface OnGestureListener {
}
