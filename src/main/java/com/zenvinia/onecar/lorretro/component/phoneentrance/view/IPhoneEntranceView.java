/*
 * Declares a view whose single click is reported through a no-argument callback.
 */
package com.zenvinia.onecar.lorretro.component.phoneentrance.view;

import com.zenvinia.onecar.base.IView;

public interface IPhoneEntranceView extends IView {
    void setClickedListener(OnPhoneEntranceClickedListener clickedListener);
    interface OnPhoneEntranceClickedListener {
        void onClicked();
    }
}
