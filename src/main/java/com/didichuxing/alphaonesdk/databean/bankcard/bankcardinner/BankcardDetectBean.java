package com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner;

/** A detected card's box. */
public class BankcardDetectBean {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
