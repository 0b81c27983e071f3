/*
 * Groups the callbacks the scan activity implements: result delivery, torch state and an empty
 * loading-view marker.
 */
package com.didi.zxing.scan.callback;

import com.didi.zxing.barcodescanner.BarcodeResult;

public interface IQrCodeOperation {

    interface IScannerLoadingView {
    }

    interface IBarcodeCallback {
        void onBarcodeResult(BarcodeResult result);
    }

    interface ITorchStateChangedListener {
        void onTorchStateChanged(boolean isOn);
    }

}
