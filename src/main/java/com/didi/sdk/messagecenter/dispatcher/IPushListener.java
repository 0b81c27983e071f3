/*
 * Receives dispatched pushes; getPushType picks which type's listener set it joins when
 * registered.
 */
package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;

public interface IPushListener {
    void onMessage(String messageJson, ExternalMessage.Action action, String pushType);

    DPushType getPushType();
}
