/*
 * Application variant that starts the patch library with the application context after the base
 * launchHotPatch. Any Exception from that launch is printed and swallowed, so a patch failure does
 * not stop startup.
 */
package com.zenvinia.sdk.app;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.onehotpatch.ONEPatchFacade;

@Keep
public class DIDIApplicationWithHotPatch extends DIDIBaseApplication {
    @Override
    public void launchHotPatch(Context context) {
        super.launchHotPatch(context);
        try {
            ONEPatchFacade.launch(NimbleApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
