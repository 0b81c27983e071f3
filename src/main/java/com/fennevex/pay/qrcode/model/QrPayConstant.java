package com.fennevex.pay.qrcode.model;

public interface QrPayConstant {
    interface CommonConstant {
    }

    interface QrUrl {
    }

    interface QrPayStatus {

    }
}
