/*
 * BusinessAgent subclass built with a null argument whose override a returns true for every
 * context and url.
 */
package com.garmetro.finance.hebe.hebebridge;

import android.content.Context;

import com.didi.onehybrid.BusinessAgent;

public class HebeBusinessAgent extends BusinessAgent {

    protected HebeBusinessAgent() {
        super(null);
    }

    @Override
    public final boolean a(Context context, String url) {
        return true;
    }
}
