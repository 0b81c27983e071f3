package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/** The detail part of an order's pay info (channels and pay button), read by the view-model builder. */
public class DetailBill implements Serializable {
    public UniversalPayChannelResponse[] internalChannels;
    public UniversalPayChannelResponse[] externalChannels;
    public DeductionInfo[] deductions;
}
