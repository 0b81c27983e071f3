package com.didi.zxing.zxingbarcode.core;

import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;

/**
 * Hands decoded codes over on the main thread. Kind 0: several codes, marked on the viewfinder for
 * the user to pick one; kind 1: the multi-code filter hears the final codes; kind 2: a single code
 * goes straight to the callback.
 */
final class DecodeSuccessCallback implements Runnable {

    private final CaptureManager manager;
    private final BarcodeResult[] results;
    private final int kind;

    DecodeSuccessCallback(CaptureManager manager, BarcodeResult[] results, int kind) {
        this.manager = manager;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        DecoratedBarcodeView barcodeView = manager.barcodeView;
        switch (kind) {
            case 0:
                barcodeView.showMultiResultPoint(results);
                break;
            case 1:
                DecoratedBarcodeView.FilterMultipleQRCode filter = barcodeView.getFilterMultipleQRCode();
                if (filter != null) {
                    filter.end(results);
                }
                break;
            default:
                BarcodeCallback callback = barcodeView.getCallback();
                if (callback != null) {
                    callback.onResult(results[0]);
                }
                break;
        }
    }
}
