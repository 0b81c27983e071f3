package com.fennevex.pay.pay;

import java.io.Serializable;

/**
 * Where a pay or page request comes from: the app (utm source), the scene (utm medium), the channel
 * (utm campaign) and the channel id.
 */
public class FinPayUtmInfo implements Serializable {

    private String app;
    private String scene;
    private String channel;
    private String channelId;

    public FinPayUtmInfo() {
    }

    public FinPayUtmInfo(String app, String scene, String channel, String channelId) {
        this.app = app;
        this.scene = scene;
        this.channel = channel;
        this.channelId = channelId;
    }

    public String getApp() {
        return app;
    }

    public String getScene() {
        return scene;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }
}
