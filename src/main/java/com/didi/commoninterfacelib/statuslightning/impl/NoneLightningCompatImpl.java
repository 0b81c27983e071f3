package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;

import com.didi.commoninterfacelib.statuslightning.ILightningCompat;

/** Used where the system cannot switch the status bar icons (before Android 6): does nothing. */
public class NoneLightningCompatImpl implements ILightningCompat {
    @Override
    public void setLightStatusBar(Activity activity, boolean dark) {
    }
}
