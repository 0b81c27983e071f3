/*
 * Declares a broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.zenvinia.sdk.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNetReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
