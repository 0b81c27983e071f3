/*
 * Picks the map-flow presenter from the scene type: 1001 builds the home presenter and 1030 the
 * confirm presenter. Both get the activity, fragment, business context and a string extra read
 * under a fixed key. Any other scene type returns null.
 */
package com.zenvinia.onecar.lorretro.component.mapflow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsAbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.ConfirmMapFlowPresenterKt;
import com.zenvinia.onecar.lorretro.component.mapflow.home.HomeMapFlowPresenter;
import com.zenvinia.sdk.app.BusinessContext;

public class MapFlowDelegateComponent extends AbsMapFlowComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {

        return createPresenter(params);
    }

    private AbsAbsMapFlowDelegatePresenter createPresenter(ComponentParams params) {

        // Stays null when no case matches, so an unknown scene type yields a null presenter.
        AbsAbsMapFlowDelegatePresenter mapFlowDelegatePresenter = null;
        Activity activity = params.getActivity();
        Fragment host = params.getFragment();
        BusinessContext bizCtx = params.businessContext;
        // The extra must be a String or null, otherwise this cast throws ClassCastException before
        // any presenter is built.
        String accKey = (String) params.getExtra("BUNDLE_KEY_ACCKEY");
        switch (params.sceneType) {
            case 1001:
                mapFlowDelegatePresenter = new HomeMapFlowPresenter(activity, host, bizCtx, accKey);
                break;
            case 1030:
                mapFlowDelegatePresenter = new ConfirmMapFlowPresenterKt(activity, host, bizCtx, accKey);
                break;

        }

        return mapFlowDelegatePresenter;
    }

}
