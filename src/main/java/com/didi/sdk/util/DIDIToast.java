/*
 * A Toast subclass whose one protected constructor passes a null context.
 */
package com.didi.sdk.util;

import android.widget.Toast;

public class DIDIToast extends Toast {

    protected DIDIToast() {
        super(null);
    }


}
