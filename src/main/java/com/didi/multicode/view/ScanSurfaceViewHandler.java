/*
 * Runs a scan loop on the thread that owns this handler: the constructor starts a DecodeThread and
 * the camera preview, then asks for the first frame. Messages tagged decode_succeeded pass the
 * results and an optional barcode bitmap to the view, then ask for another frame. Messages tagged
 * decode_failed ask for another frame at once. The state field makes sure a new frame is requested
 * only after a success, and quitSynchronously sets it to DONE to end the loop.
 */
package com.didi.multicode.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.DecodeHintType;
import com.didi.dqr.Result;
import com.didi.multicode.camera.CameraManager;
import com.didi.multicode.decode.DecodeThread;
import com.didi.zxing.R;

import java.util.Collection;
import java.util.Map;

public final class ScanSurfaceViewHandler extends Handler {

    public ScanSurfaceView view;
    public DecodeThread decodeThread;
    /**
     * Moves from SUCCESS to PREVIEW when a frame is requested. It becomes DONE on quit, after
     * which resumePreview requests nothing.
     */
    public State state;

    public final CameraManager cameraManager;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public ScanSurfaceViewHandler(ScanSurfaceView view, Collection<BarcodeFormat> decodeFormats,
                           Map<DecodeHintType, ?> baseHints, String characterSet,
                           CameraManager cameraManager) {
        this.view = view;
        decodeThread = new DecodeThread(view, decodeFormats, baseHints, characterSet, null);
        decodeThread.start();
        // Set to SUCCESS here so that the resumePreview call below passes its guard and requests
        // the first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        resumePreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            resumePreview();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;

            float scaleFactor = 1f;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            if (null != bundle) {
                byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
                if (compressedBitmap != null) {
                    // The bitmap arrives as compressed bytes and is decoded, then copied as
                    // mutable ARGB_8888.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0,
                            compressedBitmap.length, null);
                    //转换为ARGB,只有ARGB才可以画在画布上
                    barcode = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // Bundle.getFloat returns 0 when the key is absent.
                scaleFactor = bundle.getFloat("barcode_scaled_factor");
            }

            view.handleDecode((Result[]) message.obj, barcode, scaleFactor,
                    bundle.getBoolean("isMLKit", false));

            resumePreview();
        } else if (message.what == R.id.decode_failed) {
            // We're decoding as fast as possible, so when one decode fails,
            // start another.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(
                    decodeThread != null ? decodeThread.getHandler() : null,
                    R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // Asks the decode thread to quit, then waits up to 500 ms for it. An interrupt only ends
        // the wait early.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        // Drops results already queued so they are not handled after the camera has stopped.
        removeMessages(R.id.decode_failed);
    }

    public final void resumePreview() {
        // In PREVIEW a frame request is already outstanding, so a restart_preview message does
        // nothing until that frame's result arrives.
        if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            cameraManager.requestPreviewFrame(
                    decodeThread != null ? decodeThread.getHandler() : null,
                    R.id.decode);
            view.getViewfinderView().drawViewfinder();
        }
    }

    public void destroyView() {
        // A null token removes every pending callback and message.
        removeCallbacksAndMessages(null);
        this.view = null;
        decodeThread.destroyView();
        decodeThread = null;
    }
}
