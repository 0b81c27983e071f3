package com.didi.sdk.psgroutechooser.bean;

import java.io.Serializable;

/** The estimated price of one route; estimatedPriceStr may mark the price with braces. */
public class EstimatedPriceInfo implements Serializable {
    public long routeId;
    public float estimatedPrice;
    public String estimatedPriceStr;
}
