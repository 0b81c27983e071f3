package com.didi.payment.sign.sdk.open.param;

import java.io.Serializable;

/** What a sign (withhold agreement) request is for: the channel, its upgrade, the bind type and app id. */
public class SignParam implements Serializable {
    public int channelId;
    /** The channel to sign instead of channelId (0: none). */
    public int upgradeChannelId;
    public int bindType;
    /** Where the channel returns after signing; only sent for bindType 13. */
    public String returnUrl;
    /** The wallet app id to sign with; empty means the module's own. */
    public String appId;
}
