package com.didi.cardscan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.didi.aoe.ocr.BankcardInfo;

/**
 * Full-screen camera page that scans a bank card with {@link CardOcrScanner}. A read card ends
 * the page with RESULT_OK and the number and expiry date as extras; a timed-out scan ends it with
 * RESULT_CANCELED.
 */
public class CardOcrScanActivity extends Activity {

    /** Camera preview size asked for; the scanner crops and rotates frames of this size. */
    public static final int PREVIEW_WIDTH = 1280;
    public static final int PREVIEW_HEIGHT = 720;

    public static final String EXTRA_CARD_NUMBER = "card_number";
    public static final String EXTRA_EXPIRY_DATE = "expiry_date";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CardOcrScanner scanner;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        scanner = new CardOcrScanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.open();
        scanner.startPreview(surfaceView.getHolder());
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        scanner.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.release();
    }

    /** Called on the first frame after the preview (re)starts. */
    public void onPreviewStarted() {
    }

    /** Runs the task on the main thread after delayMillis, unless the page is paused first. */
    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void onScanResult(@NonNull final BankcardInfo info) {
        // the scanner may answer from its camera thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (info.getState() == 3) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_CARD_NUMBER, info.getCardNumber());
                    data.putExtra(EXTRA_EXPIRY_DATE, info.getExpiryDate());
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
