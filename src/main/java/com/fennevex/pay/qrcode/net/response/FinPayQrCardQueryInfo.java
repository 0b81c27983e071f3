/*
 * Card query response in the errno envelope, with the user's card list as data.
 */
package com.fennevex.pay.qrcode.net.response;

import com.fennevex.pay.qrcode.model.QrCardInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinPayQrCardQueryInfo extends FinPayQrBaseResponse1 {

    @SerializedName("data")
    public List<QrCardInfo> data;
}
