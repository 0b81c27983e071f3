/*
 * Gives hybrid pages a publish/subscribe channel. registerEventListener stores JS callbacks per
 * event name and subscribes one shared receiver to that name on the app-local broadcast bus.
 * fireEvent posts the event name and a data string as a local broadcast, and the receiver passes
 * that string to every callback stored for the event. Registration and unregistration change the
 * callback map through runOnUiThread, and the receiver reads it on the main thread. When the host
 * is a FragmentActivity, its destruction unsubscribes the receiver and empties every list.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventModule extends BaseHybridModule {
    private static final String EVENT = "event";
    private static final String DATA = "data";
    /**
     * Maps an event name to the JS callbacks waiting for it; a key whose list was emptied by
     * unregisterEventListener stays in the map.
     */
    private Map<String, List<CallbackFunction>> mCallbacks = new HashMap<>();
    /**
     * One receiver serves every event; it is registered once per distinct event name, each time
     * with a filter for just that name.
     */
    private FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();
    private Activity mActivity;
    private LifecycleListener mLifecycleListener = new LifecycleListener();

    public EventModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
        // Cleanup is tied to the host lifecycle only when the activity is a FragmentActivity;
        // other hosts never get the ON_DESTROY teardown.
        if (mActivity instanceof FragmentActivity) {
            ((FragmentActivity) mActivity).getLifecycle().addObserver(mLifecycleListener);
        }
    }

    @JsInterface(value = "registerEventListener")
    public void registerEventListener(final JSONObject params, final CallbackFunction callback) {
        // Posted to the UI thread so the map is only changed on the thread where the receiver
        // reads it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    String event = params.optString(EVENT);
                    // The first listener for an event subscribes the receiver to that action, and
                    // later ones only join the list. For example, registering cb1 and then cb2 for
                    // "a" gives one subscription and the list [cb1, cb2].
                    if (mCallbacks.get(event) == null) {
                        registerBroadcast(event);
                        List<CallbackFunction> list = new ArrayList<>();
                        list.add(callback);
                        mCallbacks.put(event, list);
                    } else {
                        mCallbacks.get(event).add(callback);
                    }
                }
            }
        });
    }

    @JsInterface(value = "unregisterEventListener")
    public void unregisterEventListener(final JSONObject params, CallbackFunction function) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    String event = params.optString(EVENT);
                    List<CallbackFunction> list = mCallbacks.get(event);
                    if (list != null) {
                        // Clears every callback stored for the event, whichever one the page
                        // passes. The key stays, so a later registration for the same event
                        // appends to the empty list without subscribing again, because the
                        // receiver is still subscribed for that action.
                        list.clear();
                    }
                }
            }
        });

    }

    @JsInterface(value = "fireEvent")
    public void fireEvent(JSONObject params, CallbackFunction function) {
        if (params != null) {
            String event = params.optString(EVENT);
            String data = params.optString(DATA);
            // The event name doubles as the broadcast action, which the receiver's per-event
            // filters match, and a missing data key is sent as an empty string. This runs on the
            // calling thread; for example, firing "a" with data "x" while [cb1, cb2] are stored
            // calls both with "x".
            Intent intent = new Intent(event);
            intent.putExtra(EVENT, event);
            intent.putExtra(DATA, data);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    /**
     * Adds another registration of the same receiver, so after "a" and "b" it matches both
     * actions.
     */
    private void registerBroadcast(String event) {
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, new IntentFilter(event));
    }

    /**
     * Removes the shared receiver for all event names at once.
     */
    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    private class FusionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String event = intent.getAction();
                // Broadcasts with no stored list, or without extras, are ignored; the action
                // selects the callback list and only the data extra is forwarded, as a string.
                if (mCallbacks.get(event) != null) {
                    if (intent.getExtras() != null) {
                        String data = intent.getExtras().getString(DATA);
                        List<CallbackFunction> callbackFunctionList = mCallbacks.get(event);
                        if (callbackFunctionList != null) {
                            for (CallbackFunction callbackFunction : callbackFunctionList) {
                                callbackFunction.onCallBack(data);
                            }
                        }
                    }
                }
            }
        }
    }

    private class LifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
            // Unsubscribing first stops further deliveries before the callback lists are emptied.
            unregisterBroadcast();
            for (List<CallbackFunction> list : mCallbacks.values()) {
                if (list != null) {
                    list.clear();
                }
            }
            mCallbacks.clear();
            // Detaching the observer stops the destroyed activity's lifecycle from holding a
            // reference to this listener.
            owner.getLifecycle().removeObserver(mLifecycleListener);
        }
    }
}
