/*
 * Relays map-switch callbacks. On start it sets switching, asks the activity to release resources
 * and forwards the call to each registered listener. On end it clears switching, runs any pending
 * task once, then forwards the call.
 */
package com.zenvinia.sdk.map;

import com.didi.map.flow.MapFlowView;
import com.zenvinia.sdk.app.MainActivity;

import java.util.ArrayList;

public class MapSwitchHelper implements MapFlowView.OnMapSwitchListener {
    private MainActivity activity;

    private ArrayList<MapFlowView.OnMapSwitchListener> listeners = new ArrayList<>();
    private Runnable pendingTask;

    private boolean switching;

    @Override
    public final void onSwitchStart() {
        switching = true;

        if (activity != null) {
            activity.releaseResources();
        }

        // Listeners are copied to an array first, so a listener that registers or unregisters
        // during its callback does not break the loop.
        MapFlowView.OnMapSwitchListener[] listeners =
                this.listeners.toArray(new MapFlowView.OnMapSwitchListener[this.listeners.size()]);
        for (MapFlowView.OnMapSwitchListener listener : listeners) {
            listener.onSwitchStart();
        }
    }

    @Override
    public final void onSwitchEnd() {
        switching = false;

        if (pendingTask != null) {
            // The task is cleared only after run returns; if it throws, it stays set and no
            // listener receives onSwitchEnd.
            pendingTask.run();
            pendingTask = null;
        }

        MapFlowView.OnMapSwitchListener[] listeners =
                this.listeners.toArray(new MapFlowView.OnMapSwitchListener[this.listeners.size()]);
        for (MapFlowView.OnMapSwitchListener listener : listeners) {
            listener.onSwitchEnd();
        }
    }
}
