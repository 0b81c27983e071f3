/*
 * Broadcast receiver whose onReceive does nothing, so any delivered intent has no effect; a static
 * logger tagged MainReceiver is created when the class loads.
 */
package com.zenvinia.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

class MainActivityReceiver extends BroadcastReceiver
{
    private static Logger logger = LoggerFactory.getLogger("MainReceiver");

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
    }
}
