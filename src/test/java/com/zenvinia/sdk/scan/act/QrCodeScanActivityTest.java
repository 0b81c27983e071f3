package com.zenvinia.sdk.scan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** QR scanner job: a scanned web address opens the web page and closes the scanner; a code that is no web address brings up the scan-failed dialog, whose exit button closes the scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeScanActivityTest {

    @Test
    public void webAddressOpensWebPage() {
        QrCodeScanActivity page = scan("https://h5.example/bike?id=3");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/bike?id=3", ((WebViewModel) web.getSerializableExtra("web_view_model")).url);
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherCodeShowsFailDialog() {
        QrCodeScanActivity page = scan("WIFI:S:home;;");
        assertFalse(page.isFinishing());
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("showScanFailDialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, page.getString(R.string.qr_code_scanner_fail_dialog_title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        root.findViewsWithText(found, page.getString(R.string.qr_code_scanner_fail_dialog_cancel_txt), View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
        assertTrue(page.isFinishing());
    }

    private static QrCodeScanActivity scan(String text) {
        QrCodeScanActivity page = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DecoratedBarcodeView scanner = page.findViewById(R.id.bv_scanner_container);
        scanner.getCallback().onResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
