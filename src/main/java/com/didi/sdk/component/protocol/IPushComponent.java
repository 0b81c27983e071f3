package com.didi.sdk.component.protocol;

import android.content.Context;

import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;

/**
 * getPushInfo needs a Context, while getCurrentPushInfo takes none.
 */
public interface IPushComponent {
    default void init() {
    }

    /**
     * 获取push的信息
     */
    PushInfo getPushInfo(Context context);

    default void startPush(Context context) {
        initPushConfig(context);
        startPush();
    }

    default void addListener(DPushLisenter dpush) {
        registerPush(dpush);
    }

    default void removeListener(DPushLisenter dpush) {
        unregisterPush(dpush);
    }

    /**
     * 获取push的信息
     */
    default PushInfo getCurrentPushInfo() {
        return startPush();
    }

    /**
     * The channel-level calls that components such as GeTuiPushComponent implement; the calls
     * above fall back to them.
     */
    void initPushConfig(Context context);

    void registerPush(DPushLisenter lisenter);

    boolean unregisterPush(DPushLisenter lisenter);

    void stopPush();

    /** The id saved for this channel, or null before there is one. */
    PushInfo startPush();
}
