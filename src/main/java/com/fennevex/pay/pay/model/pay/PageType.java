package com.fennevex.pay.pay.model.pay;

/** The pages the fin-pay page SDK can open, with the int the callers pass for each. */
public enum PageType {
    UNKNOW(-1),
    BINDCARD(0),
    PAYORDERSETTING(1),
    QRCODEPAY(2),
    CARDMANAGE(4);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
