/*
 * Silent presenter that stores force in model.pending and publishes the model. It also keeps the
 * shared location listener subscribed to both location events in step with the base lifecycle.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;
import android.os.Bundle;

public class CarHomeResetMapPresenter extends AbsResetMapPresenter {

    @Override
    public final boolean isSilent() {
        return true;
    }

    public CarHomeResetMapPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        // initScopes adds the error event and registerLocationChangeListener adds the change
        // event. Both are removed in onRefresh and onPreDestroy and re-added in onSaveState.
        initScopes();
        registerLocationChangeListener();
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unregisterLocationErrorListener();
        unregisterLocationChangeListener();
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        unregisterLocationErrorListener();
        unregisterLocationChangeListener();
    }

    @Override
    protected final void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        initScopes();
        registerLocationChangeListener();
    }

    @Override
    protected final void refreshMap(boolean force) {
        model.pending = force;
        notifyModelChanged();
    }
}
