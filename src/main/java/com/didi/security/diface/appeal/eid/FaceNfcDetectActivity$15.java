/*
 * Receives the result of the eID initialization that checkNfcAndStart starts. On success it hides
 * the loading spinner, marks the reader as enabled and puts the NFC adapter into reader mode. It
 * also arms a 10-second timeout, and each discovered tag is passed to onNfcEvent on the UI thread.
 * On failure it resets the reader state and shows a failure dialog whose listener finishes the
 * activity with an error chosen by the code.
 */
package com.didi.security.diface.appeal.eid;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

class FaceNfcDetectActivity$15 implements OnEidInitListener {
    final FaceNfcDetectActivity activity;
    final DiSafetyLoading loading;

    FaceNfcDetectActivity$15(FaceNfcDetectActivity activity, DiSafetyLoading loading) {
        this.activity = activity;
        this.loading = loading;
    }

    public void onSuccess() {
        loading.hide();
        // This must be set before any tag arrives, because resultListener only acts on results
        // while nfcState is 1.
        activity.nfcState = 1;
        Bundle bundle = new Bundle();
        bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
        FaceNfcDetectActivity.getBuryPoint().trackNfcDetectStart();
        activity.nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            public final void onTagDiscovered(final Tag tag) {
                // Reader callbacks are not delivered on the main thread, so the tag is posted to
                // the UI handler before it touches views or activity state.
                DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                    public void run() {
                        activity.onNfcEvent(tag);
                    }
                });
            }
        }, 31, bundle);
        // If no tag arrives within 10 s, timeoutRunnable shows the timeout dialog. onNfcEvent,
        // onPause and every shown dialog cancel it.
        DiSafetyThreadManager.getUiHandler().postDelayed(activity.timeoutRunnable, 10000);
    }

    /**
     * nfcState goes back to 0 so that the dialog's dismiss listener can start initialization again
     * through checkNfcAndStart.
     */
    public void onFailed(int errorNo) {
        loading.hide();
        activity.nfcState = 0;
        // -13010 is reported as a network problem. Every other code is reported as an eID init
        // failure with the server-error message.
        if (-13010 == errorNo) {
            activity.createDialog().showNfcClientFailDialog(OneSdkError.EID_NET_EXCEPTION.code, errorNo, OneSdkManager.getString(R.string.safety_onesdk_net_exception), null, new FaceNfcDetectActivity$13(activity));
        } else {
            activity.createDialog().showNfcClientFailDialog(OneSdkError.EID_INIT_FAIL.code, errorNo, OneSdkManager.getString(R.string.safety_onesdk_eid_server_exp), null, new FaceNfcDetectActivity$14(activity));
        }
    }
}
