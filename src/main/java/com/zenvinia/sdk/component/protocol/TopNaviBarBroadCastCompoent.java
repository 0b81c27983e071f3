package com.zenvinia.sdk.component.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver whose onReceive has an empty body, so an intent delivered to it has no effect;
 * the nested listener interface declares no methods.
 */
public class TopNaviBarBroadCastCompoent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public interface BroadCasetListener {

    }
}
