package com.didi.payment.creditcard.china.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.payment.mpgs.Gateway3DSecureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Card 3-D Secure job: the issuer page is shown, a loading dialog covers the move to the result page, and the gateway redirect ends the screen with the ACS result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardMpgs3DActivityTest {

    @Test
    public void redirectEndsWithAcsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardMpgs3DActivity.class)
                .putExtra(Gateway3DSecureActivity.EXTRA_HTML, "<html><body>issuer</body></html>");
        CreditCardMpgs3DActivity page = Robolectric.buildActivity(CreditCardMpgs3DActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://acs.bank.example/challenge"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size()); // loading dialog while the result page loads
        client.onPageFinished(web, "https://acs.bank.example/challenge");
        ShadowLooper.idleMainLooper();
        assertEquals(0, page.getSupportFragmentManager().getFragments().size());

        assertTrue(client.shouldOverrideUrlLoading(web, "gatewaysdk://3dsecure?acsResult=%7B%22status%22%3A%22Y%22%7D"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"status\":\"Y\"}", shadowOf(page).getResultIntent().getStringExtra(Gateway3DSecureActivity.EXTRA_ACS_RESULT));
    }
}
