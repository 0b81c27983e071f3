package com.kf.universal.pay.biz.manager;

/**
 * Stands in for the missing channel sorter: which channel ids are paid inside the platform
 * (balance 126, fin pay 182, month pay 308) rather than through an outside app.
 */
public final class UniversalPayChannelManager {

    private UniversalPayChannelManager() {
    }

    public static boolean isPlatformPayChannel(int channelId) {
        return channelId == 126 || channelId == 182 || channelId == 308;
    }
}
