/*
 * Declares what a presenter needs from the payment-code page: switching a loading state, binding a
 * QrCodeInfo, showing one- or two-button dialogs, and registering the FinPayQrPayCallBack that
 * receives user actions.
 */
package com.fennevex.pay.qrcode.view;

import com.fennevex.pay.pay.view.IPayBaseView;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.presenter.FinPayQrPayCallBack;
import com.fennevex.pay.qrcode.view.dialog.DialogClickListener;
import com.fennevex.pay.qrcode.view.dialog.SingleClickListener;

public interface IFinPayQrPayView extends IPayBaseView {

    void showLoading();

    void bindCodeInfo(QrCodeInfo qrCodeInfo);

    void showSingleDialog(String title, String rightText, SingleClickListener listener);

    void showDialog(String title, String leftText, String rightText, DialogClickListener listener);

    void hideLoading();

    void setPayCallBack(FinPayQrPayCallBack payCallBack);
}
