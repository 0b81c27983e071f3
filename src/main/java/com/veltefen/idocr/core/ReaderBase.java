/*
 * Gives each reader shared hooks that forward a result or an error code to the ReaderController
 * singleton; reset asks that controller to begin a new read.
 */
package com.veltefen.idocr.core;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

public class ReaderBase {

    public final void notifySuccess(VeltefenResult result) {

        ReaderController.getInstance().onReadSuccess(result);
    }

    public final void notifyError(int code) {

        ReaderController.getInstance().onReadFailure(code);
    }

    public final void reset() {
        ReaderController.getInstance().startReading();
    }
}
