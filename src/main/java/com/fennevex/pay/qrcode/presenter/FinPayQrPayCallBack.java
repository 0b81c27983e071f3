/*
 * User actions the QR pay view reports back: cancel, change card and view records.
 */
package com.fennevex.pay.qrcode.presenter;

public interface FinPayQrPayCallBack {

    void onCancel();

    void onChangeCard();

    void onViewRecords();

}
