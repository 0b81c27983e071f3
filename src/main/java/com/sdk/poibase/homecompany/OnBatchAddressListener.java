package com.sdk.poibase.homecompany;

import java.io.IOException;

/** Result of a batch upload of home, company and favourite addresses. */
public interface OnBatchAddressListener {
    void onBatchAddressSuccess(BatchAddressResult result);

    void onBatchAddressFail(IOException e);
}
