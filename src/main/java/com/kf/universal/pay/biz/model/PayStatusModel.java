package com.kf.universal.pay.biz.model;

/** The pay status of an order as a poll reports it. */
public class PayStatusModel {
    public int payStatus;
    public int payStatusDetail;
    public String statusMsg;
}
