package com.didi.sdk.component.protocol;

import android.content.Context;

import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;

/**
 * getPushInfo needs a Context, while getCurrentPushInfo takes none.
 */
public interface IPushComponent {
    void init();

    /**
     * 获取push的信息
     */
    PushInfo getPushInfo(Context context);

    void startPush(Context context);

    void addListener(DPushLisenter dpush);

    void removeListener(DPushLisenter dpush);

    /**
     * 获取push的信息
     */
    PushInfo getCurrentPushInfo();
}
