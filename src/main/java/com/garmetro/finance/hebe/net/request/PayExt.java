package com.garmetro.finance.hebe.net.request;

import java.io.Serializable;

/**
 * Extra pay info sent as the "payExt" JSON of a password pay: the apply channel, the Omega id and
 * the security SDK's system info for the pay url.
 */
public class PayExt implements Serializable {
    public String applyChannel;
    public String omgId;
    public String bizSystemInfo;
}
