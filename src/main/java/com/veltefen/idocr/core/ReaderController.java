/*
 * Serves as the singleton entry point: init passes the fields of VeltefenInitParams to the
 * inherited init, readIdCard filters repeated or listener-less calls before handing the tag to
 * NfcIdentityReader, and release stops the read session.
 */
package com.veltefen.idocr.core;

import android.nfc.Tag;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

public class ReaderController extends CardReadController {
    public static ReaderController instance;

    public static ReaderController getInstance() {
        if (instance == null) {
            synchronized (ReaderController.class) {
                if (instance == null) {
                    instance = new ReaderController();
                }
            }
        }
        return instance;
    }

    public final VelteFenSE init(VeltefenInitParams initParams, OnEidInitListener listener) {
        init(initParams.getContext(), initParams.getAppid(), initParams.getIp(),initParams.getPort(),  initParams.getEnvIdCode(),listener);
        // Returns the static singleton field, which is this object when it was created through
        // getInstance.
        return instance;
    }

    @Override
    public final void release() {
        Logger2.log("release");
        try {
            // Setting cancelled first lets ReadCardWorker's loop stop before its next attempt.
            ReadCardConfig.cancelled = true;
            NfcManager.getInstance().closeNfc();
            ReadCardConfig.appContext = null;
        } catch (Exception e) {
            Logger2.log("release Exception:" + e.getMessage());
        }
    }

    @Override
    public final void readIdCard(int type, Tag tag, OnGetResultListener listener) {
        Logger2.log("readIDCard--type--tag");
        // Calls within 500 ms of lastSuccessTime are dropped with no callback: after
        // lastSuccessTime t, a call at t+300 returns at once, while one at t+600 proceeds.
        if (ReadCardConfig.lastSuccessTime != 0
                && System.currentTimeMillis() - ReadCardConfig.lastSuccessTime < 500) {
            return;
        }
        if (listener == null) {
            onReadFailure(-13008);
            return;
        }

        // The listener is stored before the read starts, so the failure and success callbacks
        // routed through this controller can reach it.
        setResultListener(listener);
        NfcIdentityReader.getInstance().startRead(null,tag);
    }
}
