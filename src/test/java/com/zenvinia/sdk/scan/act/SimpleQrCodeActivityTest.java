package com.zenvinia.sdk.scan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.SourceData;
import com.didi.zxing.zxingbarcode.util.PointUtils;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Simple QR scanner job: a code decoded by the scanner view is handed back to the caller as result 1001 with its text, and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleQrCodeActivityTest {

    @Test
    public void decodedTextIsReturnedToTheCaller() {
        SimpleQrCodeActivity page = Robolectric.buildActivity(SimpleQrCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DecoratedBarcodeView scanner = page.findViewById(R.id.bv_scanner_container);
        scanner.getCallback().onResult(new BarcodeResult(new Result("ORDER-42", null, null, BarcodeFormat.QR_CODE), null));

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(1001, shadow.getResultCode());
        assertEquals("ORDER-42", shadow.getResultIntent().getStringExtra("resultText"));
    }

    @Test
    public void tappedCodeAmongSeveralIsReturned() {
        SimpleQrCodeActivity page = Robolectric.buildActivity(SimpleQrCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DecoratedBarcodeView scanner = page.findViewById(R.id.bv_scanner_container);
        SourceData frame = new SourceData(new byte[24], 4, 4, ImageFormat.NV21);
        scanner.showMultiResultPoint(new BarcodeResult[]{
                new BarcodeResult(new Result("NO-MARK", null, new ResultPoint[0], BarcodeFormat.QR_CODE), frame),
                new BarcodeResult(new Result("ORDER-7", null, new ResultPoint[]{new ResultPoint(2, 2)}, BarcodeFormat.QR_CODE), frame)});
        Point marker = PointUtils.transform(2, 2, 4, 4, scanner.getPreviewView().getWidth(), scanner.getPreviewView().getHeight());
        long now = SystemClock.uptimeMillis();
        scanner.getViewFinder().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, marker.x, marker.y, 0)); // the user taps the one marker

        assertTrue(page.isFinishing());
        assertEquals("ORDER-7", shadowOf(page).getResultIntent().getStringExtra("resultText"));
    }
}
