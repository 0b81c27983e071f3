package com.fennevex.pay.qrcode.model;

public interface QrPayErrorCode {
    interface ShowCode {

    }

    interface QueryPayStatus {

    }
}
