/*
 * Keeps the one scene that currently owns the map and swaps it on request. Each switch method
 * builds the scene for its param with the shared mapView and componentManager, then passes the old
 * and new scene to SceneSwitcher.switchScene. It stores what that call returns as the current
 * scene and hands the new scene back as the controller. The order-confirm and carpool-confirm
 * switches first try to update a current scene of the same class. Host lifecycle calls are
 * forwarded: resume and pause go to the current scene, stop saves the map state, and destroy
 * clears the scene and the components.
 */
package com.didi.map.flow.presenter;

import com.didi.map.flow.scene.ddrive.DDriveConfirmScene;
import com.didi.map.flow.scene.ddrive.DDriveEndTripScene;
import com.didi.map.flow.scene.ddrive.DDriveMainPageScene;
import com.didi.map.flow.scene.ddrive.DDriveOnTripScene;
import com.didi.map.flow.scene.ddrive.DDriveWaitRspScene;
import com.didi.map.flow.scene.ddrive.IDDriveEndTripSceneController;
import com.didi.map.flow.scene.ddrive.IDDriveOnTripSceneController;
import com.didi.map.flow.scene.ddrive.IDDriveWaitRspSceneController;
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam;
import com.didi.map.flow.scene.ddrive.param.DDriveOnTripSceneParam;
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam;
import com.didi.map.flow.scene.endtrip.EndTripScene;
import com.didi.map.flow.scene.endtrip.EndTripSceneParam;
import com.didi.map.flow.scene.endtrip.IEndTripController;
import com.didi.map.flow.scene.ontrip.IOnTripSceneCarController;
import com.didi.map.flow.scene.ontrip.OnTripsScene;
import com.didi.map.flow.scene.ontrip.param.OnTripParam;
import com.didi.map.flow.scene.sfcar.SFCarConfirmScene;
import com.didi.map.flow.scene.sfcar.SFCarEndTripScene;
import com.didi.map.flow.scene.sfcar.SFCarMainPageScene;
import com.didi.map.flow.scene.sfcar.SFCarOnTripScene;
import com.didi.map.flow.scene.sfcar.SFCarOrderInfoScene;
import com.didi.map.flow.scene.waitRsp.IWaitRspController;
import com.didi.map.flow.scene.waitRsp.WaitRspScene;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam;
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController;
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripParam;
import com.didi.map.flow.scene.sfcar.controller.ISFCarEndTripController;
import com.didi.map.flow.scene.sfcar.param.SFCarEndTripSceneParam;
import com.didi.map.flow.scene.sfcar.controller.ISFCarOrderInfoController;
import com.didi.map.flow.scene.sfcar.param.SFCarOrderInfoParam;
import android.os.Bundle;

import com.didi.common.map.MapView;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.SceneSwitcher;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.CarMainPageNoLocScene;
import com.didi.map.flow.scene.mainpage.car.CarMainPageScene;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmWithBubbleScene;
import com.didi.map.flow.scene.order.confirm.carpool.ICarpoolConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.AnyCarV2OrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmWithBubbleScene;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;

public class MapFlowPresenter implements IMapFlowPresenter{
    /**
     * Passed to every scene built here and saved in onStop.
     */
    private MapView mapView;
    /**
     * The active scene. It is null before the first switch and after clear, and is replaced by
     * SceneSwitcher's result on each switch.
     */
    private IScene scene;
    /**
     * One per presenter, shared by every scene built here; only clear() clears it.
     */
    private ComponentManager componentManager;
    /**
     * No scene exists until one of the switch methods is called.
     */
    public MapFlowPresenter(MapView mapView) {
        this.mapView = mapView;
        if("debug".equals("release")){
            DIDILocationManager.getInstance(mapView.getContext()).setDebugEnabled(true);
            L.a(true);
        }else{
            L.a(false);
        }
        L.b("MapFlowPresenter","aar: %s", "1.3.837.27");


        // Created once here, so every scene built by later switches gets the same instance.
        componentManager = new ComponentManager();
    }

    @Override
    public final IOrderConfirmControler switchToOrderConfirm(OrderConfirmSceneParam param) {
        L.b("MapFlowPresenter","switch2OrderConfirmScene");
        if (scene != null && scene instanceof OrderConfirmWithBubbleScene) {
            OrderConfirmWithBubbleScene orderScene = (OrderConfirmWithBubbleScene) scene;
            orderScene.update(param);
            return orderScene;
        }
        // The returned controller is newScene itself, while scene holds whatever switchScene
        // returns.
        OrderConfirmWithBubbleScene newScene = new OrderConfirmWithBubbleScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ICarMainPageController switchToCarMainPage(MainPageSceneParam param) {
        L.b("MapFlowPresenter","switch2CarMainPageScene");
        CarMainPageScene newScene = new CarMainPageScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ICarMainPageController switchToCarMainPageNoLoc(MainPageSceneParam param) {
        L.b("MapFlowPresenter","switch2CarMainPageScene");
        CarMainPageNoLocScene newScene = new CarMainPageNoLocScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ICarpoolConfirmControler switchToCarpoolConfirm(OrderConfirmSceneParam param) {
        L.b("MapFlowPresenter","switch2CarpoolOrderConfirmScene");
        // instanceof is false for null, so the first call builds a new scene. Later calls while a
        // carpool scene is current go to updateParam and keep that scene.
        if (scene instanceof CarpoolConfirmWithBubbleScene) {
            CarpoolConfirmWithBubbleScene orderScene = (CarpoolConfirmWithBubbleScene) scene;
            orderScene.updateParam(param);
            return orderScene;
        }
        CarpoolConfirmWithBubbleScene newScene = new CarpoolConfirmWithBubbleScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IOrderConfirmControler switch2DDriveConfirmScene(OrderConfirmSceneParam param) {
        L.b("MapFlowPresenter","switch2DDriveConfirmScene");
        DDriveConfirmScene newScene = new DDriveConfirmScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ICarMainPageController switch2DDriveMainPageScene(MainPageSceneParam param) {
        L.b("MapFlowPresenter","switch2DDriveMainPageScene");
        DDriveMainPageScene newScene = new DDriveMainPageScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IDDriveWaitRspSceneController switch2DDriveWaitRspScene(DDriveWaitRspSceneParam param) {
        L.b("MapFlowPresenter","switch2DDriveWaitRspScene");
        DDriveWaitRspScene newScene = new DDriveWaitRspScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IDDriveOnTripSceneController switch2DDriveOnTripScene(DDriveOnTripSceneParam param) {
        L.b("MapFlowPresenter","switch2DDriveOnTripScene");
        DDriveOnTripScene newScene = new DDriveOnTripScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IDDriveEndTripSceneController switch2DDriveEndTripScene(DDriveEndTripSceneParam param) {
        L.b("MapFlowPresenter","switch2DDriveEndTripScene");
        DDriveEndTripScene newScene = new DDriveEndTripScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ISFCarOrderInfoController switch2SFCarOrderInfoScene(SFCarOrderInfoParam param) {
        L.b("MapFlowPresenter","switch2SFCarOrderInfoScene");
        SFCarOrderInfoScene newScene = new SFCarOrderInfoScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ICarMainPageController switch2SFCarMainPageScene(MainPageSceneParam param) {
        L.b("MapFlowPresenter","switch2SFCarMainPageScene");
        SFCarMainPageScene newScene = new SFCarMainPageScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IOrderConfirmControler switch2SFCarConfirmScene(OrderConfirmSceneParam param) {
        L.b("MapFlowPresenter","switch2SFCarConfirmScene");
        SFCarConfirmScene newScene = new SFCarConfirmScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ISFCarEndTripController switch2SFCarEndTripScene(SFCarEndTripSceneParam param) {
        L.b("MapFlowPresenter","switch2SFCarEndTripScene");
        SFCarEndTripScene newScene = new SFCarEndTripScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final ISFCarOnTripSceneController switch2SFCarOnTripScene(SFCarOnTripParam param) {
        L.b("MapFlowPresenter","switch2SFCarOnTripScene");
        SFCarOnTripScene newScene = new SFCarOnTripScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IWaitRspController switch2WaitRspScene(WaitRspSceneParam param) {
        L.b("MapFlowPresenter","switch2WaitRspScene");
        WaitRspScene newScene = new WaitRspScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IOnTripSceneCarController switch2OnTripScene(OnTripParam param) {
        L.b("MapFlowPresenter","switch2OnTripScene");
        OnTripsScene newScene = new OnTripsScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IEndTripController switch2EndTripScene(EndTripSceneParam param) {
        L.b("MapFlowPresenter","switch2EndTripScene");
        EndTripScene newScene = new EndTripScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final IConfirmController switch2AnyCarOrderConfirmScene(OrderConfirmParam param) {
        L.b("MapFlowPresenter","switch2AnyCarOrderConfirmScene");
        AnyCarV2OrderConfirmScene newScene = new AnyCarV2OrderConfirmScene(param, mapView, componentManager);
        scene = SceneSwitcher.switchScene(scene, newScene);
        return newScene;
    }

    @Override
    public final void clear() {
        L.b("MapFlowPresenter","clear");
        // Leaves the scene before the components are cleared, then drops it, so the next switch
        // passes null to SceneSwitcher as the old scene.
        if (scene != null) {
            scene.leave();
            scene = null;
        }
        componentManager.clear();
    }

    /**
     * Changes neither the scene nor the map; scenes come only from the switch methods.
     */
    public final void onCreate(Bundle bundle){
        L.b("MapFlowPresenter","onCreate");
    }

    public final void onStart(){
        L.b("MapFlowPresenter","onStart");
    }

    /**
     * Forwards only to the current scene; with no scene it does nothing.
     */
    public final void onResume() {
        L.b("MapFlowPresenter","onResume");
        if (scene != null) {
            scene.onResume();
        }
    }

    public final void onPause() {
        // Forwards only to the current scene; with no scene it does nothing.
        L.b("MapFlowPresenter","onPause");
        if (scene != null) {
            scene.onPause();
        }
    }

    public final void onStop(){
        L.b("MapFlowPresenter","onStop");
        // Saves the map view state through MapUtil; the scene is not told of the stop.
        MapUtil.saveMapState(mapView);
    }

    public final void onDestroy(){
        L.b("MapFlowPresenter","onDestroy");
        // Same as clear(), so after destroy the presenter holds no scene.
        clear();
    }

    /** Told when the departure point moves into another city. */
    public interface OnDepartureCityChangedListener {
        void onDepartureCityChanged(DepartureAddress departureAddress);
    }
}
