/*
 * Declares an empty public class with no fields or methods.
 */
package com.didi.payment.base.web;

public class WebViewConstant {

}
