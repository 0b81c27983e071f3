/*
 * Stand-in for the client implementation of Xiaomi's safety-detect SDK (com.xiaomi.security.xsof),
 * which no registry here serves: it only keeps the context it was made with.
 */
package com.xiaomi.security.xsof;

import android.content.Context;

import com.xiaomi.security.xsof.safetydetect.MiSafetyDetectClient;

public class SafetyDetectClientImpl implements MiSafetyDetectClient {
    private final Context context;

    public SafetyDetectClientImpl(Context context) {
        this.context = context;
    }
}
