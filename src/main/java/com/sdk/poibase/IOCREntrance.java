package com.sdk.poibase;

import android.view.View;

/** Stands in for the missing host callback that supplies the OCR entry view of the keyboard header. */
public interface IOCREntrance {
    View getOCREntranceView(Object wayPoints, String fragmentTag);

    void onViewReady();
}
