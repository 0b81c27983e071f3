/*
 * Entry points for moving the map from one scene to another. Each switch method takes that scene's
 * parameter object and returns a controller for the scene that is active afterwards. clear leaves
 * the current scene, so a later switch starts fresh.
 */
package com.didi.map.flow.presenter;

import com.didi.map.flow.scene.ddrive.IDDriveEndTripSceneController;
import com.didi.map.flow.scene.ddrive.IDDriveOnTripSceneController;
import com.didi.map.flow.scene.ddrive.IDDriveWaitRspSceneController;
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam;
import com.didi.map.flow.scene.ddrive.param.DDriveOnTripSceneParam;
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam;
import com.didi.map.flow.scene.endtrip.EndTripSceneParam;
import com.didi.map.flow.scene.endtrip.IEndTripController;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.ontrip.IOnTripSceneCarController;
import com.didi.map.flow.scene.ontrip.param.OnTripParam;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.didi.map.flow.scene.order.confirm.carpool.ICarpoolConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.sfcar.controller.ISFCarEndTripController;
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController;
import com.didi.map.flow.scene.sfcar.controller.ISFCarOrderInfoController;
import com.didi.map.flow.scene.sfcar.param.SFCarEndTripSceneParam;
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripParam;
import com.didi.map.flow.scene.sfcar.param.SFCarOrderInfoParam;
import com.didi.map.flow.scene.waitRsp.IWaitRspController;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam;

public interface IMapFlowPresenter {

    /**
     * MapFlowPresenter reuses a current order-confirm scene, updating it with param instead of
     * building a new one.
     */
    IOrderConfirmControler switchToOrderConfirm(OrderConfirmSceneParam param);

    ICarMainPageController switchToCarMainPage(MainPageSceneParam param);

    /**
     * Takes the same parameter type as switchToCarMainPage but builds the no-location variant of
     * the main page scene.
     */
    ICarMainPageController switchToCarMainPageNoLoc(MainPageSceneParam param);

    /**
     * Also reused and updated in place when the current scene is already a carpool confirm scene.
     */
    ICarpoolConfirmControler switchToCarpoolConfirm(OrderConfirmSceneParam param);

    /** 代驾 scenes. */
    IOrderConfirmControler switch2DDriveConfirmScene(OrderConfirmSceneParam param);

    /**
     * Returns the car main page controller type, so callers drive it like the car main page.
     */
    ICarMainPageController switch2DDriveMainPageScene(MainPageSceneParam param);

    /**
     * Each 代驾 scene after the main page has its own controller and parameter type.
     */
    IDDriveWaitRspSceneController switch2DDriveWaitRspScene(DDriveWaitRspSceneParam param);

    IDDriveOnTripSceneController switch2DDriveOnTripScene(DDriveOnTripSceneParam param);

    IDDriveEndTripSceneController switch2DDriveEndTripScene(DDriveEndTripSceneParam param);

    /** 顺风车 order info scene. */
    ISFCarOrderInfoController switch2SFCarOrderInfoScene(SFCarOrderInfoParam param);

    /** 顺风车 main page, order confirm and end-trip scenes. */
    ICarMainPageController switch2SFCarMainPageScene(MainPageSceneParam param);

    IOrderConfirmControler switch2SFCarConfirmScene(OrderConfirmSceneParam param);

    ISFCarEndTripController switch2SFCarEndTripScene(SFCarEndTripSceneParam param);

    ISFCarOnTripSceneController switch2SFCarOnTripScene(SFCarOnTripParam param);

    /**
     * Waiting-for-response scene with its own controller and parameter type.
     */
    IWaitRspController switch2WaitRspScene(WaitRspSceneParam param);

    /** Car on-trip scene (sync trip, loading, waiting for the departure, segments). */
    IOnTripSceneCarController switch2OnTripScene(OnTripParam param);

    /** Car / minibus / voy end-trip scene. */
    IEndTripController switch2EndTripScene(EndTripSceneParam param);

    /** AnyCar order confirm (any car or minibus component, chosen by the param's type). */
    IConfirmController switch2AnyCarOrderConfirmScene(OrderConfirmParam param);

    /**
     * Leaves the current scene and clears the shared components; a later switch starts with no
     * previous scene.
     */
    void clear();
}
