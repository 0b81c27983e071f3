/*
 * Defines a view that shows a message count and reports taps on its entrance to one listener.
 */
package com.zenvinia.onecar.lorretro.component.imentrance.view;

import com.zenvinia.onecar.base.IView;

public interface IIMEntranceView extends IView {
    public interface OnIMEntranceClickedListener{
        void onEntranceClicked();
    }

    void setMessageCount(int count);

    void setOnIMEntranceClickedListener(OnIMEntranceClickedListener listener);
}
