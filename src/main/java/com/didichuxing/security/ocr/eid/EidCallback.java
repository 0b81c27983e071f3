package com.didichuxing.security.ocr.eid;

import com.didi.safety.onesdk.OneSdkError;

/**
 * What the eid guide and detect presenters report back to the OCR strategy: a reading that has to
 * fall back to the backup cards, and the request id of a finished reading.
 */
public interface EidCallback {

    void onDegrade(OneSdkError oneSdkError);

    void onReqId(String reqId);
}
