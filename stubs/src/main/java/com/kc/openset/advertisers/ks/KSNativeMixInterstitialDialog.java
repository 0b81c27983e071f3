/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the dialog that holds a native interstitial view.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class KSNativeMixInterstitialDialog extends Dialog {
    public KSNativeMixInterstitialDialog(Activity activity, View view, float whRatio) {
        super(activity);
        setContentView(view);
    }
}
