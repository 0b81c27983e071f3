/*
 * A Dialog subclass whose only member is a protected constructor passing a null context.
 */
package com.sdk.address.report;

import android.app.Dialog;

public class ReasonDialog extends Dialog {
    protected ReasonDialog() {
        super(null);
    }
}
