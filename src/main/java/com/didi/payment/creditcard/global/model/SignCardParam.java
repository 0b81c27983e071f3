package com.didi.payment.creditcard.global.model;

import java.io.Serializable;

/**
 * What the global add-card page needs: the caller's binding request plus the server's bind card
 * config (validator, notice, OCR flags, card vendor).
 */
public class SignCardParam implements Serializable {

    private static final String VENDOR_ADYEN = "adyen";

    public int bindType;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;

    public String apolloName;
    public String blackCardApolloName;
    public String noticeMsg;
    public boolean isSupportOcr;
    public boolean isSupportOcrVerify;
    /** Card vendor of the server config, e.g. "adyen". */
    public String vendorType;

    /** Cards are encrypted with the Adyen key when the vendor is Adyen. */
    public boolean isAydenVendor() {
        return VENDOR_ADYEN.equalsIgnoreCase(vendorType);
    }
}
