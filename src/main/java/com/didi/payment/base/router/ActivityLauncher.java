/*
 * Defines Callback, which receives an activity's result code and result Intent.
 */
package com.didi.payment.base.router;

import android.content.Intent;

public class ActivityLauncher {
    public interface Callback {
        void onResult(int resultCode, Intent data);
    }
}
