/*
 * Callbacks telling the scanner whether a code was opened or rejected.
 */
package com.zenvinia.sdk.scan.act;

public 	interface IQrCodeHandleListener {

    /**
     * 扫码结果已交由对应页面处理
     */
    void onHandled();
    
    /**
     * 由于黑名单的拦截导致的无法处理，需要重新打开摄像头
     */
    void onRejected();
    
}
