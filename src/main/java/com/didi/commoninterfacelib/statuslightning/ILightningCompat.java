package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;

/** One way of switching the status bar's icons between dark (light bar) and light. */
public interface ILightningCompat {
    void setLightStatusBar(Activity activity, boolean dark);
}
