/*
 * Forwards the four request-state callbacks (begin, finish, timeout, cancel) to the listener held
 * in the given NaviModel. Each callback passes the same state object on. The model's field is read
 * on every event, so a listener set or cleared after construction applies from the next event.
 * Events arriving while the field is null are dropped.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationWrapper;

class NaviModel$9 implements INaviWrapper.OnNavigationRequestStateListener {
    public final NaviModel naviModel;

    public NaviModel$9(NaviModel naviModel) {
        this.naviModel = naviModel;
    }

    @Override
    public final void onBegin(@NonNull NavigationStateWrapper navigationStateWrapper) {
        // Copying the field into a local before the null check makes the forwarded call use the
        // same listener that was checked.
        NavigationWrapper.OnNavigationRequestStateListener listener = naviModel.onNavigationRequestStateListener;
        if (listener != null) {
            listener.onBegin(navigationStateWrapper);
        }
    }

    @Override
    public final void onFinish(@NonNull NavigationStateWrapper navigationStateWrapper) {
        NavigationWrapper.OnNavigationRequestStateListener listener = naviModel.onNavigationRequestStateListener;
        if (listener != null) {
            listener.onFinish(navigationStateWrapper);
        }
    }

    @Override
    public final void onTimeout(@NonNull NavigationStateWrapper navigationStateWrapper) {
        NavigationWrapper.OnNavigationRequestStateListener listener = naviModel.onNavigationRequestStateListener;
        if (listener != null) {
            listener.onTimeout(navigationStateWrapper);
        }
    }

    @Override
    public final void onCancel(@NonNull NavigationStateWrapper navigationStateWrapper) {
        NavigationWrapper.OnNavigationRequestStateListener listener = naviModel.onNavigationRequestStateListener;
        if (listener != null) {
            listener.onCancel(navigationStateWrapper);
        }
    }
}
