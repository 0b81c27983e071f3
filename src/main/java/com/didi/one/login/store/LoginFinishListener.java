package com.didi.one.login.store;

import android.app.Activity;

/** Told when the sign-in flow finished (the user signed in), with the activity it ended on. */
public interface LoginFinishListener {
    void onFinish(Activity activity);
}
