package com.didi.payment.creditcard.china.model;

import java.io.Serializable;

/**
 * What the add-card page is opened with: the caller's order and bind data plus the sign config
 * (validator rule name, OCR switches, tips, card vendor).
 */
public class AddCardActivityParam implements Serializable {
    public boolean isNeedQueryResult;
    public int bindType;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
    /** Server environment key (see Server.getServerHost). */
    public String domain;

    /** Name of the card BIN rule the page validates against. */
    public String apolloName;
    public String noticeMsg;
    public boolean isSupportOcr;
    public boolean isSupportOcrVerify;
    public String safeMsg;
    /** Card vendor; "master" binds through the MPGS gateway session. */
    public String vendorType;
    public String topTipsMsg;
}
