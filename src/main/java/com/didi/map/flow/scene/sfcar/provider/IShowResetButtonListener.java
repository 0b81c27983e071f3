/*
 * Callback telling a listener whether a reset button should be shown.
 */
package com.didi.map.flow.scene.sfcar.provider;

public interface IShowResetButtonListener {
    void onShowResetButton(boolean show);
}
