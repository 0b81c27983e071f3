/*
 * Payment status response in the error_code envelope, so success means a code from 200 to 299.
 */
package com.fennevex.pay.qrcode.net.response;

import com.fennevex.pay.qrcode.model.QrPayStatus;
import com.google.gson.annotations.SerializedName;

public class FinPayQrQrPayStatusInfo extends FinPayQrBaseResponse2 {

    @SerializedName("data")
    public QrPayStatus data;
}
