package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the OCR check of a global bind: errno 0 passes; otherwise errmsg says why, and the
 * optional title heads the dialog that asks to scan again.
 */
public class OCRVerifyInfo extends BaseResponse {
    @SerializedName("title")
    public String title;
}
