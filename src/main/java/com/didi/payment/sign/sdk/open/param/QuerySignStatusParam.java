package com.didi.payment.sign.sdk.open.param;

import java.io.Serializable;

/** Which channel's sign status to poll, and the action type (cmbParam) sent with each poll. */
public class QuerySignStatusParam implements Serializable {
    public int channelId;
    public int cmbParam;
}
