package com.didi.safety.onesdk.util;

import android.content.Context;
import android.nfc.NfcAdapter;

/** Whether the phone has NFC and whether it is switched on. */
public final class NfcUtil {
    private NfcUtil() {
    }

    public static boolean isSupportNfc(Context context) {
        try {
            return context != null && NfcAdapter.getDefaultAdapter(context) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isNfcOpen(Context context) {
        try {
            NfcAdapter adapter = context == null ? null : NfcAdapter.getDefaultAdapter(context);
            return adapter != null && adapter.isEnabled();
        } catch (Throwable t) {
            return false;
        }
    }
}
