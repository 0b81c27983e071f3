/*
 * Declares the two publishing calls, a full form with display fields and a short form keyed by
 * scene, plus the MsgType annotation that marks the message-type argument.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 首页消息服务
 */
@ServiceProviderInterface
public interface HomeMessageServiceProvider {

    void publishSimpleMessage(String sceneId, @MsgType int msgType, int overdueAfterSeconds,
                              String content);

    void publishMessage(String key, @MsgType int msgType, int overdueAfterSeconds, String content,
                        String iconUrl, String title, String subtitle, String sceneId, boolean overlayUserScene);


    /**
     * 消息类型
     */
    @interface MsgType {
    }
}
