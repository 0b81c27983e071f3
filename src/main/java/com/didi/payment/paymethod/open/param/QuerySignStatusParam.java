package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

/** Which channel's sign status to query, with the action type (cmbParam) and scene sent along. */
public class QuerySignStatusParam implements Serializable {
    public int channelId;
    public int cmbParam;
    public String signScene;
}
