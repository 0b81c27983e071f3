/*
 * Declares CustomToast with no fields, methods or constructors in its body.
 */
package com.didi.sdk.view.toast;

public class CustomToast {
}
