/*
 * Eligibility check response in the errno envelope, with the check result as data.
 */
package com.fennevex.pay.qrcode.net.response;

import com.fennevex.pay.qrcode.model.QrPayCheckInfo;
import com.google.gson.annotations.SerializedName;

public class FinPayQrPayCheckInfo extends FinPayQrBaseResponse1 {

    @SerializedName("data")
    public QrPayCheckInfo data;
}
