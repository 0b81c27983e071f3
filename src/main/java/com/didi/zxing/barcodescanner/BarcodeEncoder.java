/*
 * Declares an empty BarcodeEncoder class with no fields or methods.
 */
package com.didi.zxing.barcodescanner;

public class BarcodeEncoder {}
