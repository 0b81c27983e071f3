/*
 * Callback interface that receives a decoded BarcodeResult through onResult.
 */
package com.didi.zxing.barcodescanner;

public interface BarcodeCallback {
    void onResult(BarcodeResult result);
}
