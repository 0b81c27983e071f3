/*
 * Keeps the NFC card connections in two static fields shared across the process, and closes them
 * through a lazily created singleton. onReadSuccess and onReadFailure call it once a read ends.
 */
package com.veltefen.idocr.core;

import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;

import java.io.IOException;

/**
 * 持有并关闭NFC连接
 */

public class NfcManager extends ReaderBase {
    public static NfcManager instance = null;
    public static NfcB nfcTech;
    public static IsoDep isoDep;

    public NfcManager() {
        super();
    }

    /**
     * Double-checked locking makes concurrent first callers share one instance.
     */
    public static NfcManager getInstance() {
        if (instance == null) {
            synchronized (NfcManager.class) {
                if (instance == null) {
                    instance = new NfcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each connection is closed in its own try, so a failure on one still lets the other close. A
     * field is set to null only after a clean close, so a failed close keeps its reference.
     */
    public final void closeNfc() {
        if (nfcTech != null) {
            try {
                nfcTech.close();
                nfcTech = null;
            } catch (IOException e) {
                Logger2.log("closeNFC-IOException" + e.getMessage());
                e.printStackTrace();
            }
        }
        if (isoDep != null) {
            try {
                isoDep.close();
                isoDep = null;
            } catch (IOException e) {
                Logger2.log("closeNFC-IOException" + e.getMessage());
            }
        }
    }
}
