package com.fennevex.pay.qrcode.model;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QR pay status as the query of the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrPayStatusTest {

    @Test
    public void merchantNameKeepsItsKey() {
        QrPayStatus status = new QrPayStatus();
        status.mer_name = "Shop";
        status.amount = "10";
        assertTrue(status.toString().startsWith("&mer_name=Shop&amount=10"));
    }
}
