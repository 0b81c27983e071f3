/*
 * Capture side of the mask check. It auto-captures one photo through the presenter and keeps the
 * image bytes. It then either opens the confirm page or starts the upload through the business
 * strategy. DiMaskBusinessStrategy.buildUploadBody reads the kept bytes, getCaptureBitmap decodes
 * them for display, and clearCapture drops them.
 */
package com.didichuxing.security.dimask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.callback.CaptureCallback;

public class DiMaskDetectStrategy extends DetectStrategy {

    /**
     * Assigned by DiMaskBusinessStrategy.createDetectStrategy; the photo callback needs it to
     * upload.
     */
    public DiMaskBusinessStrategy businessStrategy;
    /**
     * Null until a photo is taken, and again after clearCapture.
     */
    public byte[] captureBytes;

    /**
     * Holder buildUploadBody fills with the decoded bitmap before marking.
     */
    public static class CaptureData {
        public Bitmap bitmap;
    }

    @Override
    public final void startCapture() {
        presenter.takePhoto(new IPhotoCallback() {
            @Override
            public final void onPhotoTaken(final CaptureCallback.CaptureResult result) {
                captureBytes = result.imageBytes;
                presenter.getBuryPoint().trackCapture();
                // Goes to the confirm page when the card enables it; otherwise it uploads at once
                // with the presenter's current status.
                if (presenter.getCard().confirmUploadPageSwitch) {
                    presenter.showConfirmPage();
                } else {
                    int status = presenter.getStatus();
                    businessStrategy.upload(status);
                }
            }
        });
    }

    @Override
    public final void clearCapture() {
        captureBytes = null;
    }

    @Override
    public final boolean isAutoCapture() {
        return true;//是否自动截帧
    }

    @Override
    public final Bitmap getCaptureBitmap() {
        if (captureBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(captureBytes, 0, captureBytes.length);
            return presenter.transformBitmap(bitmap);
        }
        return null;
    }

    @Override
    public final void release() {

    }
}
