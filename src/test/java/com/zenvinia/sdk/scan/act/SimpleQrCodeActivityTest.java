package com.zenvinia.sdk.scan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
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
}
