package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;
import android.view.View;

import com.didi.commoninterfacelib.statuslightning.ILightningCompat;

/** Android 6 and later: dark icons through View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. */
public class MLightningCompatImpl implements ILightningCompat {
    @Override
    public void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
