/*
 * Event carrying an appeal-cancel message, where getMsg substitutes a default string resource for
 * a missing one.
 */
package com.didi.security.diface.appeal.event;

import android.text.TextUtils;

import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.ResUtils;

public class AppealCanceledEvent {

    public String msg;

    public AppealCanceledEvent() {
    }

    public String getMsg() {
        // Null and empty both take the fallback, which is stored in msg so later calls return it
        // directly.
        if (TextUtils.isEmpty(msg)) {
            msg = ResUtils.getString(R.string.safety_onesdk_df_appeal_cancel_default_title);
        }
        return msg;
    }

    public AppealCanceledEvent(String msg) {
        this.msg = msg;
    }
}
