package com.didi.payment.sign.sdk.open.param;

import java.io.Serializable;

/** Which channel's sign to cancel. */
public class CancelSignParam implements Serializable {
    public int channelId;
}
