/*
 * Drives a LifecycleRegistry for one map layer, so observers of getLifecycle follow the host's
 * create, start, resume, pause, stop and destroy calls. While isHidden is true, start, resume,
 * pause and stop do nothing, whereas create and destroy dispatch regardless. show and hide, and
 * their Again twins, set the flag and push ON_START or ON_STOP themselves, so a hidden layer drops
 * to CREATED and comes back at STARTED, not RESUMED. destroy also clears the model store when one
 * is set.
 */
package com.zenvinia.onecar.base.maplayer;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.map.flow.MapFlowView;

public class MapLayer<I extends MapLayerState, O extends MapLayerCallback> implements LifecycleOwner, MapLayerModelStoreOwner {

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    protected MapFlowView mapFlowView;
    /**
     * True between hide and show; the host's start, resume, pause and stop calls are ignored while
     * it is set.
     */
    protected boolean isHidden;

    private MapLayerModelStore modelStore;

    public final void setMapFlowView(MapFlowView mapFlowView) {
        this.mapFlowView = mapFlowView;
    }

    @CallSuper
    public final void create() {
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public final void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    @CallSuper
    public final void start() {
        // Example: after hide(), a host start() is skipped, so the lifecycle stays at CREATED
        // until show() is called.
        if (!this.isHidden) {
            dispatchLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @CallSuper
    public final void resume() {
        if (!this.isHidden) {
            dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }


    @CallSuper
    public final void pause() {
        if (!this.isHidden) {
            dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @CallSuper
    public final void stop() {
        if (!this.isHidden) {
            dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @CallSuper
    public final void destroy() {
        // ON_DESTROY goes out before the store is cleared, so lifecycle observers still run while
        // the models are held.
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (modelStore != null) {
            modelStore.clear();
        }
    }

    @CallSuper
    public final void show() {
        this.isHidden = false;
        dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @CallSuper
    public final void hide() {
        this.isHidden = true;
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @CallSuper
    public final void hideAgain() {
        this.isHidden = true;
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @CallSuper
    public final void showAgain() {
        this.isHidden = false;
        dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    private void dispatchLifecycleEvent(Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    /**
     * The page came back to home: a layer that is not hidden starts again.
     */
    public final void backToHome() {
        if (!this.isHidden) {
            // ON_START on a registry already at RESUMED moves it back to STARTED.
            dispatchLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    public final void noop() {
        
    }
}
