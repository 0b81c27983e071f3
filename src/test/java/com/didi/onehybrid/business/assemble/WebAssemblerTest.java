package com.didi.onehybrid.business.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.didi.onehybrid.android.factory.FusionWebViewFactory;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.wrapper.IJsPromptResult;
import com.didi.onehybrid.internalmodules.PerformanceModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Hybrid WebView assembly job: as FusionBuilder does, the assembler builds a WebView with the perf/white-screen hooks, puts it in the parent and loads the URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAssemblerTest {

    @Test
    public void buildsWebViewIntoParentWithHooksAndLoadsUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        WebAssembler assembler = new WebAssembler.Builder(activity)
                .addWebViewFactory(new FusionWebViewFactory())
                .addParentLayout(parent, new ViewGroup.LayoutParams(-1, -1))
                .build();
        assembler.loadUrl("https://h5.rideapp.example/pay");

        IWebView webView = assembler.getWebView();
        assertNotNull(webView);
        assertNotNull(assembler.getHeaderFunctionItem());
        // parent -> holder layout -> [web view, progress indicator]
        assertEquals(1, parent.getChildCount());
        ViewGroup holder = (ViewGroup) parent.getChildAt(0);
        assertSame(webView.getView(), holder.getChildAt(0));
        assertEquals(2, holder.getChildCount());
        ShadowWebView shadow = shadowOf((WebView) webView.getView());
        assertEquals("https://h5.rideapp.example/pay", shadow.getLastLoadedUrl());
        assertEquals(PerformanceModule.class, shadow.getJavascriptInterface("FKConfig").getClass());
        assertNotNull(shadow.getJavascriptInterface("whiteCheck"));
    }

    @Test
    public void promptWithEmptyMessageIsAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebAssembler assembler = new WebAssembler.Builder(activity)
                .addWebViewFactory(new FusionWebViewFactory())
                .addParentLayout(new FrameLayout(activity), new ViewGroup.LayoutParams(-1, -1))
                .build();
        List<String> answers = new ArrayList<>();
        IJsPromptResult result = new IJsPromptResult() {
            @Override public void confirm(String answer) { answers.add(answer); }
            @Override public Object getOriginEntity() { return null; }
        };

        // the page's script waits on prompt() until it is answered
        boolean handled = assembler.getHeaderFunctionItem().onJsPrompt(
                assembler.getWebView(), "https://h5.rideapp.example/pay", "", "", result);

        assertEquals(true, handled);
        assertEquals(List.of(""), answers);
    }
}
