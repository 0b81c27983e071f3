/*
 * Receives scan notifications: a start signal, plus progress and result callbacks that each carry
 * a long time and a SourceData.
 */
package com.didi.util;

import com.didi.zxing.barcodescanner.SourceData;

public interface ScanResultObserver {

    public void onScanStart();

    public void onScanProgress(long time, SourceData data);

    public void onScanResult(long time, SourceData data);
}
