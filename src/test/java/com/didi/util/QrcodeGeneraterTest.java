package com.didi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QR code generation job: the pay page's QR and barcode bitmaps come out at the asked size, black modules on white, and null content gives no bitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrcodeGeneraterTest {

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void rendersQrAndBarcodeBitmaps() {
        Bitmap qr = QrcodeGenerater.createQrCode("pay-code-28371934", 168);
        assertNotNull(qr);
        assertEquals(168, qr.getWidth());
        assertEquals(168, qr.getHeight());
        int black = count(qr, Color.BLACK);
        int white = count(qr, Color.WHITE);
        assertEquals(168 * 168, black + white);
        assertTrue("QR has modules drawn", black > 168 * 168 / 5 && white > 168 * 168 / 5);
        // the top-left finder pattern: a dark square corner inside the (possibly padded) image
        boolean finderDark = false;
        for (int d = 0; d < 168 / 4 && !finderDark; d++) {
            finderDark = qr.getPixel(d, d) == Color.BLACK && qr.getPixel(d + 3, d) == Color.BLACK;
        }
        assertTrue(finderDark);

        Bitmap bar = QrcodeGenerater.createCode128Bitmap("pay-code-28371934", 300, 100);
        assertNotNull(bar);
        assertTrue(bar.getWidth() >= 300);
        assertEquals(100, bar.getHeight());
        // a 1D barcode: every column is a single colour from top to bottom
        for (int x = 0; x < bar.getWidth(); x += 7) {
            assertEquals(bar.getPixel(x, 0), bar.getPixel(x, 99));
        }
        assertTrue(count(bar, Color.BLACK) > 0);

        assertNull(QrcodeGenerater.createQrCode(null, 168));
        assertNull(QrcodeGenerater.createCode128Bitmap(null, 300, 100));
        assertNull(QrcodeGenerater.createQrCode("x", -1));
    }
}
