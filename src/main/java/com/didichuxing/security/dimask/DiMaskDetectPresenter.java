/*
 * Detect-page presenter that changes only the quit confirmation from the framework default, using
 * the mask flow's own message and button texts. The buttons are wired so that the caller's ok
 * listener sits on the first, exit-labelled button and cancel sits on the second.
 */
package com.didichuxing.security.dimask;

import android.view.View;

import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.manager.OneSdkManager;

class DiMaskDetectPresenter extends DetectPresenterImpl {

    public DiMaskDetectPresenter(DetectActivity activity, PageParams PageParams,
                                 DetectStrategy DetectStrategy, BusinessStrategy businessStrategy) {
        super(activity, PageParams, DetectStrategy, businessStrategy);
    }


    @Override
    public final void showQuitDialog(View.OnClickListener cancel, View.OnClickListener ok) {
        OneSdkDialog dialog = getDialog();

        String message = OneSdkManager.getString(
                com.didi.safety.onesdk.R.string.safety_onesdk_dmsk_quit_check
        );

        String textExit = OneSdkManager.getString(
                com.didi.safety.onesdk.R.string.safety_onesdk_dmsk_quit_check_ok
        );

        String textCancel = OneSdkManager.getString(
                com.didi.safety.onesdk.R.string.safety_onesdk_dmsk_quit_check_cancel
        );
        dialog.show(ok, cancel, message, null, textExit, textCancel);
    }
}
