/*
 * Declares an empty public class with no fields or methods.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

public class PayUtils {

}
