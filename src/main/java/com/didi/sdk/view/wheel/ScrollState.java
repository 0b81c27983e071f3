/*
 * Declares ScrollState with an empty body: no fields, methods or constructors.
 */
package com.didi.sdk.view.wheel;

public class ScrollState {
}
