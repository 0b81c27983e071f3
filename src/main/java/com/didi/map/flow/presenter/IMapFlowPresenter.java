package com.didi.map.flow.presenter;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.order.confirm.carpool.ICarpoolConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;

/**
 * Each switch returns a controller for the resulting scene. clear leaves the current scene and
 * clears the shared components.
 */
public interface IMapFlowPresenter {

    IOrderConfirmControler switchToOrderConfirm(OrderConfirmSceneParam param);

    ICarMainPageController switchToCarMainPage(MainPageSceneParam param);

    ICarMainPageController switchToCarMainPageNoLoc(MainPageSceneParam param);

    ICarpoolConfirmControler switchToCarpoolConfirm(OrderConfirmSceneParam param);

    void clear();
}
