/*
 * Contract for a map reset control: one tap listener, a visibility setter, and a camera fit driven
 * by a ResetMapModel.
 */
package com.zenvinia.onecar.lorretro.component.reset.view;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel;

public interface IResetMapView extends IView {

    interface IResetListener {
        void onResetRefresh();
    }

    void setListener(IResetListener listener);

    void hide(int visible);

    void updateBestView(ResetMapModel resetMapModel);
}
