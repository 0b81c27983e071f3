package com.sdk.poibase.model.channel;

import java.io.Serializable;

/** A channel entry of the address list: the page its click opens. */
public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String jumpUrl;

    public ChannelInfo() {
    }

    public ChannelInfo(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
