/*
 * Business agent whose override of a returns true for every context and url without looking at
 * either.
 */
package com.didi.payment.base.view.webview.fusion;

import android.content.Context;

import com.didi.onehybrid.BusinessAgent;

public class FusionAgent
        extends BusinessAgent {
    public FusionAgent(Context context) {
        super(context);
    }

    @Override
    public final boolean a(Context context, String url) {
        return true;
    }
}
