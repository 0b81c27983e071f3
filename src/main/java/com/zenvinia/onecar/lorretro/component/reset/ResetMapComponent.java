/*
 * Picks the reset-map presenter for the page from componentParams.sceneType. The view side comes
 * from AbsResetMapComponent.
 */
package com.zenvinia.onecar.lorretro.component.reset;

import android.app.Activity;

import com.didi.common.map.Map;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.AbsResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarCancelServiceResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarConfirmResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarEndServiceResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarHomeResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarServiceResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.presenter.CarWaitResetMapPresenter;

public class ResetMapComponent extends AbsResetMapComponent {
    @Override
    protected final IPresenter createPresenter(ComponentParams componentParams) {
        return createResetPresenter(componentParams);
    }

    /**
     * The nested checks act as a switch. 1001 maps to the home presenter, 1005 to wait, 1010 to
     * service, 1015 to end-service, 1020 to cancel-service and 1030 to confirm. Any other value
     * returns null. For example, 1010 passes the 1001 and 1005 tests, then fails the 1010 test and
     * returns CarServiceResetMapPresenter. Only the end-service presenter receives the map,
     * because it reads marker groups from it. A null result leaves resetMap in
     * AbsResetMapComponent to skip clicks.
     */
    private AbsResetMapPresenter createResetPresenter(ComponentParams componentParams) {
        Activity activity = componentParams.getActivity();
        Map map = componentParams.businessContext.getMap();
        int i = componentParams.sceneType;
        if (i != 1001) {
            if (i != 1005) {
                if (i != 1010) {
                    if (i != 1015) {
                        if (i != 1020) {
                            if (i != 1030) {
                                return null;
                            }
                            return new CarConfirmResetMapPresenter(activity);
                        }
                        return new CarCancelServiceResetMapPresenter(activity);
                    }
                    return new CarEndServiceResetMapPresenter(activity, map);
                }
                return new CarServiceResetMapPresenter(activity);
            }
            return new CarWaitResetMapPresenter(activity);
        }
        return new CarHomeResetMapPresenter(activity);
    }
}
