/*
 * Lets the navigation screen read its parameters from the host and report exit clicks and arrival
 * back to it.
 */
package com.didi.nav.walk.nav;

import com.didi.nav.walk.api.WalkNavParams;

public interface IWalkNavInfoCallback {

    WalkNavParams getWalkNavParams();

    /**
     * @param isForceClose true-直接结束页面，false-有个弹窗
     */
    void onExitNavClick(boolean isForceClose);

    void onArriveEvent();
}
