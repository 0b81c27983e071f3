/*
 * Background thread that runs ImageUtil.processBitmap on its public fields, then posts a runnable
 * that hands the result to the listener on the UI thread. The fields are read on the worker
 * thread, so set them before start().
 */
package com.zenvinia.driver.util;

import android.graphics.Bitmap;

import com.didi.sdk.util.UiThreadHandler;

final class ImageProcessThread extends Thread {
    Bitmap bitmap;
    boolean fit;
    int height;
    ImageUtil.ImageListener listener;
    boolean crop;
    int radius;
    Bitmap result;
    int width;

    @Override
    public final void run() {
        this.result = ImageUtil.processBitmap(this.bitmap, this.width, this.height, this.radius, this.crop, this.fit, true);
        UiThreadHandler.a(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted runnable runs, so a listener cleared in between receives
                // nothing.
                if (ImageProcessThread.this.listener != null) {
                    ImageProcessThread.this.listener.onBitmapReady(ImageProcessThread.this.result);
                }
            }
        });
    }
}
