package com.didi.safety.onesdk.util;

import android.Manifest;

/** Constants of the global face verification. */
public final class OneGlobalFaceConst {
    /** Permissions the face capture needs. */
    public static final String[] PERMISSIONS_FACE = {Manifest.permission.CAMERA};

    private OneGlobalFaceConst() {
    }
}
