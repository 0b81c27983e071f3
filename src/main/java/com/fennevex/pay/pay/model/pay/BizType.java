package com.fennevex.pay.pay.model.pay;

/** What the password component is opened for. */
public enum BizType {
    /** check the pay password (e.g. before a QR code payment goes through) */
    VERIFY
}
