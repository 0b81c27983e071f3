package com.zenvinia.sdk.app;

import android.view.View;

class MainActivity$2
        implements View.OnClickListener
{
    MainActivity activity;

    // Opens the app settings; the dialog is dismissed once the activity starts again.
    @Override
    public void onClick(View paramView)
    {
        activity.openAppSettings();
        // onStart reads and clears this flag, then dismisses the dialog.
        activity.dismissPending = true;
    }
}
