/*
 * Holds only a static sharingEnabled flag, initially false.
 */
package com.didi.hawaii.mapsdkv2.core;

final class ShareGLContext {
    public static boolean sharingEnabled = false;

    public ShareGLContext() {

    }
}
