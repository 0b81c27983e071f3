/*
 * Registered as the "push" service provider; when initialize is called it starts the message
 * center by passing the given Context to MessageCenter.init.
 */
package com.didi.sdk.messagecenter.init;

import android.content.Context;

import com.didi.sdk.data.Incubator;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 消息推送孵化器
 * 对外统一入口，统一初始化
 */
@ServiceProvider(alias = "push")
public class PushIncubator implements Incubator {
    @Override
    public final void initialize(Context ctx) {
        MessageCenter.init(ctx);
    }
}
