/*
 * Declares a public interface without methods, which any class can implement trivially.
 */
package com.didi.onekeyshare.view;

public interface IView {
}
