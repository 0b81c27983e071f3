package com.didi.hummerx.comp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

/** Exposed to Hummer scripts as "Phone": opens the dialer with a number. */
@Component("Phone")
public class HMXPhone {

    private final Context context;

    public HMXPhone(Context context) {
        this.context = context;
    }

    /** The callback gets true when the dialer opened, else false. */
    @JsMethod("call")
    public void call(String number, JSCallback callback) {
        boolean opened = false;
        if (number != null && !number.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                opened = true;
            } catch (RuntimeException e) {
                // no dialer
            }
        }
        if (callback != null) {
            callback.call(opened);
        }
    }
}
