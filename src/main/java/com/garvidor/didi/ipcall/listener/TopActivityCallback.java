/*
 * Host hook that hands the call layer an Activity when asked.
 */
package com.garvidor.didi.ipcall.listener;

import android.app.Activity;

public interface TopActivityCallback {
     Activity getTopActivity();
}
