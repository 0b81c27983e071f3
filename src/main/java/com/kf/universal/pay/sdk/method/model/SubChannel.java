package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/** One sub channel of an external pay channel (e.g. a bank under a card channel). */
public class SubChannel implements Serializable {
    public String sub_id;
}
