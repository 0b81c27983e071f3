package com.facebook.react.viewmanagers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Fabric view-manager contracts job: Fabric props and commands reach the fin-pay, slide-bottom and safety-guard managers; common props go to the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFFinPayViewManagerDelegateTest {

    /** Records what the generated delegates hand to a manager implementing the three contracts. */
    static class RecordingManager extends SimpleViewManager<View> implements KFFinPayViewManagerInterface<View>,
            KFSlideBottomViewManagerInterface<View>, KFDRNSafeGuardViewManagerInterface<View> {
        final List<String> calls = new ArrayList<>();
        @Override public String getName() { return "Recording"; }
        @Override protected View createViewInstance(ThemedReactContext context) { return null; }
        @Override public void setChannelConfig(View view, String channelConfig) { calls.add("channelConfig=" + channelConfig); }
        @Override public void dispatchFinPayCommand(View view, String action) { calls.add("command=" + action); }
        @Override public void setOnRequestSuccess(View view, String value) { calls.add("onRequestSuccess=" + value); }
        @Override public void setInitSafeGuardParams(View view, String value) { calls.add("safeGuard=" + value); }
    }

    private static WritableArray args(String... values) {
        WritableArray array = Arguments.createArray();
        for (String v : values) array.pushString(v);
        return array;
    }

    @Test
    public void propsAndCommandsReachTheManagers() {
        View view = new View(RuntimeEnvironment.getApplication());
        RecordingManager manager = new RecordingManager();
        KFFinPayViewManagerDelegate<View, RecordingManager> finPay = new KFFinPayViewManagerDelegate<>(manager);

        finPay.setProperty(view, "channelConfig", "{\"ch\":1}");
        finPay.setProperty(view, "channelConfig", null);
        finPay.receiveCommand(view, "dispatchFinPayCommand", args("pay", "ignored"));
        finPay.receiveCommand(view, "unknownCommand", args("x"));
        finPay.setProperty(view, "opacity", 0.5);
        new KFSlideBottomViewManagerDelegate<View, RecordingManager>(manager).setProperty(view, "onRequestSuccess", "ok");
        new KFDRNSafeGuardViewManagerDelegate<View, RecordingManager>(manager).setProperty(view, "initSafeGuardParams", "{\"oid\":\"o1\"}");

        assertEquals(List.of("channelConfig={\"ch\":1}", "channelConfig=null", "command=pay",
                "onRequestSuccess=ok", "safeGuard={\"oid\":\"o1\"}"), manager.calls);
        assertEquals(0.5f, view.getAlpha(), 0.001f);
    }
}
