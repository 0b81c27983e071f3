package com.zenvinia.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Transparent H5 popup job: opening a page shows the transparent dialog loading that page; without network, or when the page calls "closeTransparentWebPage", the popup closes and tells the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFTransparentWebFragmentTest {
    private static final String TAG = "KFTransparentWebFragment";

    @Test
    public void opensPageInTransparentDialog() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        KFWebViewUtils.INSTANCE.openTransparentWeb(page, "https://h5.example/pickup?x=1", () -> dismissed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        KFTransparentWebFragment dialog = (KFTransparentWebFragment) page.getSupportFragmentManager().findFragmentByTag(TAG);
        WebView web = find(dialog.getView());
        assertEquals("https://h5.example/pickup?x=1", shadowOf(web).getLastLoadedUrl());
        assertFalse(dismissed[0]);
    }

    @Test
    public void noNetworkClosesPopup() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        boolean[] dismissed = {false};
        KFWebViewUtils.INSTANCE.openTransparentWeb(page, "https://h5.example/pickup?x=1", () -> dismissed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag(TAG));
        assertTrue(dismissed[0]);
    }

    @Test
    public void pageCloseCallClosesPopup() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        KFWebViewUtils.INSTANCE.openTransparentWeb(page, "https://h5.example/pickup?x=1", () -> dismissed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        KFTransparentWebFragment dialog = (KFTransparentWebFragment) page.getSupportFragmentManager().findFragmentByTag(TAG);
        IWebView web = (IWebView) find(dialog.getView());
        // The page's DidiBridgeAdapter.callHandler("closeTransparentWebPage") reaches the view's bridge module.
        FusionBridgeModule bridge = (FusionBridgeModule) web.getExportModuleInstance(FusionBridgeModule.class);
        Object[] answer = {null};
        bridge.callHandler("closeTransparentWebPage", new JSONObject(), new CallbackFunction() {
            @Override
            public void a(Object... args) {
                answer[0] = args[0];
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", String.valueOf(answer[0]));
        assertNull(page.getSupportFragmentManager().findFragmentByTag(TAG));
        assertTrue(dismissed[0]);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { WebView w = find(((ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }
}
