package com.sdk.poibase;

import com.sdk.poibase.model.channel.ChannelInfo;

/** Host callback for a click on a channel entry of the address list. */
public interface SearchChannelCallback {
    void onChannelItemClick(ChannelInfo channelInfo, int addressType);
}
