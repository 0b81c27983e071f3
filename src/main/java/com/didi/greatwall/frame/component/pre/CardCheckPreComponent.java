/*
 * Opens CardCheckPreActivity through the base activity component. When destroyed, it sends a local
 * broadcast with action "CARD_CHECK_PRE_ACTIVITY_ACTION" that the page can listen for. onCreate
 * must run before onDestroy, because onDestroy needs the stored context.
 */
package com.didi.greatwall.frame.component.pre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 启动CardCheckPreActivity的Component实现类
 * 销毁时发送本地广播通知该页面
 * <p>
 */
@ServiceProvider(alias = "CARD_CHECK_PRE")
public class CardCheckPreComponent extends BaseActivityComponent {

    /**
     * The application context is kept instead of the passed one, so the broadcast in onDestroy
     * does not depend on that caller's lifetime.
     */
    private Context appContext;

    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return CardCheckPreActivity.class;
    }

    @Override
    protected final String getComponentName() {
        return "CARD_CHECK_PRE";
    }

    @Override
    public void onCreate(Context mContext, Bundle params, ComponentListener listener) {
        super.onCreate(mContext, params, listener);
        appContext = mContext.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, and the broadcast goes out after it.
        super.onDestroy();
        Intent intent = new Intent("CARD_CHECK_PRE_ACTIVITY_ACTION");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}
