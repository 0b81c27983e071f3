package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Title/back bridge job: setBackPressListener(true) hands the page's callback to the back key, (false) takes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebTitleModuleTest {

    @Test
    public void backPressListenerIsSetAndCleared() {
        WebTitleModule module = new WebTitleModule(new HybridableContainer() {
            @Override public Activity getActivity() { return null; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        CallbackFunction pageCallback = new CallbackFunction() { };

        assertNull(module.getCallbackFunction());
        module.interceptBackKey(true, pageCallback);
        assertSame(pageCallback, module.getCallbackFunction());
        module.interceptBackKey(false, pageCallback);
        assertNull(module.getCallbackFunction());
    }
}
