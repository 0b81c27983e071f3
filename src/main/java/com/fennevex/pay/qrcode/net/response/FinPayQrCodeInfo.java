/*
 * QR-code response in the errno envelope, with the code details as data.
 */
package com.fennevex.pay.qrcode.net.response;

import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.google.gson.annotations.SerializedName;

public class FinPayQrCodeInfo extends FinPayQrBaseResponse1 {

    @SerializedName("data")
    public QrCodeInfo data;
}
