/*
 * Thread whose run posts an empty Runnable to the UI thread through UiThreadHandler.
 */
package com.didi.sdk.util;

final class ImageUtilThread extends Thread {
    @Override
    public final void run() {
        UiThreadHandler.post(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }
}
