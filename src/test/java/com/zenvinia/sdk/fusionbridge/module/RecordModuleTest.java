package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Secondary H5 modules job (events): an event fired from one H5 page reaches the listeners another page registered, with its data, until they unregister. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordModuleTest {

    private static EventModule module(Activity activity) {
        return new EventModule(new HybridableContainer() {
            @Override public Activity getActivity() { return activity; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
    }

    @Test
    public void eventsReachOtherPageListeners() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventModule listening = module(activity);
        EventModule firing = module(activity);
        List<Object> got = new ArrayList<>();
        CallbackFunction listener = new CallbackFunction() {
            @Override public void onCallBack(Object... args) { got.add(args[0]); }
        };
        JSONObject paid = new JSONObject().put("event", "order_paid");
        listening.registerEventListener(paid, listener);
        listening.registerEventListener(new JSONObject().put("event", "other"), listener);
        shadowOf(Looper.getMainLooper()).idle();

        firing.fireEvent(new JSONObject().put("event", "order_paid").put("data", "{\"oid\":\"7\"}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"oid\":\"7\"}]", got.toString());

        listening.unregisterEventListener(paid, null);
        shadowOf(Looper.getMainLooper()).idle();
        firing.fireEvent(new JSONObject().put("event", "order_paid").put("data", "again"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
