/*
 * Silent presenter. refreshMap only stores force in model.pending and publishes it, so
 * bestViewListener later repeats that flag.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;

public class CarConfirmResetMapPresenter extends AbsResetMapPresenter {
    @Override
    public final boolean isSilent() {
        return true;
    }

    public CarConfirmResetMapPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void refreshMap(boolean force) {
        model.pending = force;
        notifyModelChanged();
    }
}
