/*
 * Publishes messages to the home page by forwarding to a HomeMessageServiceProvider fetched
 * through ServiceLoader into a lazily created shared instance; without a provider both calls
 * return silently and the message is lost.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 首页消息服务
 */
public final class HomeMessageService implements HomeMessageServiceProvider {

    private static final class Singleton {

        static final HomeMessageService instance = new HomeMessageService();
    }

    public static final HomeMessageService getInstance() {
        return Singleton.instance;
    }

    private final HomeMessageServiceProvider homeMessageProvider
            = ServiceLoader.a(HomeMessageServiceProvider.class).a();

    private HomeMessageService() {
    }

    /**
     * Forwards all nine arguments in the same order; key comes first and sceneId eighth here,
     * while publishSimpleMessage takes sceneId first, so check the order when switching between
     * them.
     */
    @Override
    public final void publishMessage(final String key, final @MsgType int msgType,
                                     final int overdueAfterSeconds, final String content,
                                     final String iconUrl, final String title, final String subtitle,
                                     final String sceneId, final boolean overlayUserScene) {
        if (homeMessageProvider != null) {
            homeMessageProvider.publishMessage(key, msgType, overdueAfterSeconds, content,
                    iconUrl, title, subtitle, sceneId, overlayUserScene);
        }
    }

    /**
     * Sends only scene, type, expiry in seconds and content, unchanged.
     */
    @Override
    public final void publishSimpleMessage(final String sceneId, final @MsgType int msgType,
                                           final int overdueAfterSeconds, final String content) {
        if (homeMessageProvider != null) {
            homeMessageProvider.publishSimpleMessage(sceneId, msgType, overdueAfterSeconds, content);
        }
    }
}
