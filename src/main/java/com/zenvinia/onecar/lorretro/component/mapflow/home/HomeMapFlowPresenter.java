/*
 * Presenter for the home-page map flow: it builds a departure-pin navigator and a car-sliding
 * navigator and drives both through the page lifecycle. onInit builds them, subscribes to
 * departure-window events and misconfig updates, then enters the home map scene via
 * unregisterListeners. That step fills a MainPageSceneParam whose callbacks call back into this
 * presenter for the biz id, passenger data, padding, car icons and capacity requests. onRefresh
 * releases the navigators and clears the map-flow presenter, onSaveState re-enters the scene and
 * restores car-sliding state, and onPreDestroy drops the subscriptions.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.event.ThreadMode;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;
import com.zenvinia.onecar.business.car.position.AbsUploadPosition;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.base.MapFlowDelegateView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding.AbsCarSlidingNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.base.departure.AbsDepartureNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.impl.carsliding.CarSlidingNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.impl.departure.CarDepartureNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.model.PoiLoadingData;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.misconfig.store.MisConfigUpdateEvent;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

/**
 * 首页地图流presenter
 */
public class HomeMapFlowPresenter extends AbsMapFlowDelegatePresenter {

    /**
     * 引导上车点组件
     */
    private AbsDepartureNavigator departureNavigator;

    /**
     * Null until onInit runs, which is why later lifecycle methods check it before use.
     */
    private AbsCarSlidingNavigator carSlidingNavigator;

    private BusinessContext businessContext;

    /**
     * This is read once from businessContext in the constructor, and getBusinessType takes the biz
     * id from it.
     */
    protected BusinessInfo businessInfo;

    /**
     * The scene's IBizIdGetter returns this as its access key.
     */
    private String bizId;

    /**
     * False while the side bar is open (the home map scene then keeps the map on leaving home and
     * does not enter the scene again on coming back); true otherwise.
     */
    public static boolean isSideBarSceneEnd = true;


    /**
     * businessContext must be non-null, since its business info is read here.
     */
    public HomeMapFlowPresenter(Context context, Fragment fragment, BusinessContext businessContext,
                                String bizId) {
        super(context, fragment);
        this.businessContext = businessContext;
        this.businessInfo = businessContext.getBusinessInfo();
        this.bizId = bizId;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        //初始化组件
        departureNavigator = new CarDepartureNavigator(this, context);
        carSlidingNavigator =
                new CarSlidingNavigator(context, businessInfo, 1001);
        // The presenter itself receives this navigator's updates.
        carSlidingNavigator.setUpdateListener(this);

        // Both navigators are set up and the subscriptions are made before unregisterListeners
        // enters the home scene, so the scene param it fills refers to navigators that already
        // exist.
        departureNavigator.registerListeners();
        carSlidingNavigator.stop();
        carSlidingNavigator.finish();

        setPinPoiListener(carSlidingNavigator.getPinPoiChangedListener());

        subscribeEvent("event_car_sliding_deparutre_window_info",
                departureWindowListener);
        // Registering this presenter is what lets onReceive get MisConfigUpdateEvent; onPreDestroy
        // removes it again.
        MisConfigStore.getInstance().registerReceiver(this);

        unregisterListeners();
    }


    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // Each step checks for null because the navigators or the confirm scene may not exist when
        // teardown runs.
        if (carSlidingNavigator != null) {
            carSlidingNavigator.start();
        }
        if (departureNavigator != null) {
            departureNavigator.unregisterListeners();
        }
        if (confirmScene != null) {
            confirmScene.reset();
        }
        // The same listener instance passed to subscribeEvent must be used here for the
        // unsubscribe to match.
        unsubscribeEvent("event_car_sliding_deparutre_window_info",
                departureWindowListener);
        MisConfigStore.getInstance().removeReceiver(this);
    }


    /**
     * 切换到首页地图场景
     */
    private void unregisterListeners() {
        // A fresh param is built on each call, so every entry into the home scene gets new
        // callbacks bound to this presenter.
        MainPageSceneParam param = new MainPageSceneParam();
        fillSceneParam(param);
        transformCarMainPageScene(param);

        if (carSlidingNavigator != null) {
            carSlidingNavigator.setOrderStat(OrderStat.HomePage);
            departureNavigator.onShow();
            departureNavigator.onHide();
        }
        // Traffic is turned off on the shared map each time the home scene is entered.
        businessContext.getMap().setTrafficEnabled(false);
    }


    private void fillSceneParam(MainPageSceneParam param) {
        param.context = context;
        // bizIdGetter and paddingGetter read the presenter's state when they are called, not when
        // this param is filled.
        param.bizIdGetter = showLoadingBubbleFromData();
        param.cancelLocationRequest = false;
        param.pinInfo = new IDeparturePinInfo() {
            @Override
            public final String getToken() {
                return LoginFacade.c();
            }

            @Override
            public final String getPhone() {
                return LoginFacade.b();
            }

            @Override
            public final String getPassengerId() {
                return LoginFacade.d();
            }

            // The pin's poi fields are not supplied by this page.
            @Override
            public final String getPoiAddress() {
                return null;
            }

            @Override
            public final String getPoiCategory() {
                return null;
            }

            @Override
            public final String getPoiName() {
                return null;
            }

            @Override
            public final long getTimestamp() {
                return 0;
            }

            @Override
            public final long getDepartureTime() {
                // The stored timestamp is treated as milliseconds, with 0 meaning none is set, and
                // the current time is used in that case. The result is in seconds: 1700000000123
                // ms gives 1700000000.
                long ts = FormStore.getInstance().getTimestamp();
                if (ts == 0) {
                    ts = System.currentTimeMillis();
                }
                return ts / 1000;
            }
        };

        param.paddingGetter = () -> {
            return HomeMapFlowPresenter.this.getPadding2();
        };
        param.pinPoiListener = this.departureListener;
        param.locationListener = initScopes();
        param.carBitmapDescriptor = showCustomLoadingBubble();
        // The scene's capacity requests are routed through requestCarSlidingData.
        param.capacitiesGetter = refreshBubble();
    }

    @NonNull
    private IBizIdGetter showLoadingBubbleFromData() {
        return new IBizIdGetter() {
            @Override
            public final int getBizId() {
                return getBusinessType();
            }

            @Override
            public final String getAcckey() {
                return HomeMapFlowPresenter.this.bizId;
            }
        };
    }

    @NonNull
    private ICarBitmapDescriptor showCustomLoadingBubble() {
        return new ICarBitmapDescriptor() {
            @Override
            public final BitmapDescriptor a() {
                // a() returns the base car icon from carIconHelper, and b() returns the fast-car
                // driver bitmap built by registerListeners.
                return HomeMapFlowPresenter.this.carIconHelper.getIcon();
            }

            @Override
            public final BitmapDescriptor b() {
                return HomeMapFlowPresenter.this.registerListeners();
            }
        };
    }

    @NonNull
    private ICapacitiesGetter refreshBubble() {
        return (lng, callback) -> {
            requestCarSlidingData(lng, callback);
        };
    }

    private void requestCarSlidingData(LatLng lng, IRequestCapacityCallback callback) {
        LogUtil.logDebugRemote("HomeMapFlowDelegate CapacityCallback = " + callback
                + ", CarSlidingNavigator = " + carSlidingNavigator);
        // With no callback or no navigator the request is dropped and the callback is never
        // invoked.
        if (callback != null && null != carSlidingNavigator) {
            LogUtil.logDebugRemote("SuS getCarSlidingData from HomeMapFlowDelegatePresenter ");
            carSlidingNavigator.requestCapacity(lng, callback);
        }
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        // The navigators are released before the map-flow presenter is cleared. The cast assumes
        // view is a MapFlowDelegateView and throws ClassCastException if it is not.
        if (departureNavigator != null) {
            departureNavigator.unregisterListeners();
        }
        if (carSlidingNavigator != null) {
            carSlidingNavigator.release();
        }
        ((MapFlowDelegateView) view).getMapFlowView().getPresenter().clear();
        LogUtil.logDebugRemote("HomeMapFlowDelegatePresenter onLeaveHome");
    }


    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The current order is cleared before re-entering the home scene. Departure listeners are
        // then registered again and car sliding restores from outState.
        DDTravelOrderStore.setCurrentOrder(null);
        unregisterListeners();
        if (departureNavigator != null) {
            departureNavigator.registerListeners();
        }
        if (carSlidingNavigator != null) {
            carSlidingNavigator.restoreState(outState);
        }
        LogUtil.logDebugRemote("HomeMapFlowDelegatePresenter onBackHome");
        // Only when location is enabled and a context exists is the shared track upload manager
        // switched off and updateUpload applied.
        if (KFLocationApollo.isLocationEnabled() && null != context) {
            AbsUploadPosition manager = TrackUploadManager.getInstance(context);
            manager.enabled = false;
            manager.updateUpload();
        }
    }

    @Override
    protected final int getBusinessType() {
        // This also backs IBizIdGetter.getBizId, so the scene sees the id of the business read in
        // the constructor.
        return businessInfo.getBusinessId();
    }

    protected final BitmapDescriptor registerListeners() {
        // The drawable is decoded again on every call, and nothing here caches the result.
        return BitmapDescriptorFactory.a(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.oc_map_fastcar_driver));
    }

    @Override
    protected final CarSlidingConfig getCarSlidingConfig() {
        CarSlidingConfig carSlidingConfig = new CarSlidingConfig();
        carSlidingConfig.iconResId = R.drawable.oc_map_fastcar_driver;
        // Icon flipping is on for any non-zero misconfig status, such as 1 or 2, and off for 0.
        // Sliding lasts 10000 ms and refreshes every 5000 ms.
        carSlidingConfig.enabled = MisConfigStore.getInstance().getMapIconFlipStatus() != 0 ?
                true : false;
        carSlidingConfig.durationMillis = 10000;
        carSlidingConfig.refreshIntervalMillis = 5000;
        return carSlidingConfig;
    }


    @EventReceiver(a = ThreadMode.MainThread)
    private void onReceive(final MisConfigUpdateEvent event) {
        LogUtil.logDebug("HomeMapFlowPresenter misconfig update " + event.updateKey);
        // Only the mis_config key has an effect. The existing config is changed in place, and
        // nothing happens if none has been built yet.
        if ("mis_config".equals(event.updateKey)) {
            if (carSlidingConfig != null) {
                carSlidingConfig.enabled =
                        MisConfigStore.getInstance().getMapIconFlipStatus() != 0 ? true : false;
            }
        }
    }

    @Override
    protected final PoiLoadingData getPoiLoadingData() {
        PoiLoadingData data = new PoiLoadingData();
        // These are the texts for the POI loading state, and useCustomLoading below returns true.
        data.loadingTitle = context.getString(R.string.departure_pickup_here);
        data.loadingMessage = context.getString(R.string.departure_pickup_there);
        return data;
    }

    @Override
    public final void setPadding(Padding padding) {
        super.setPadding(padding);
        // When no main page scene exists yet, only the base presenter keeps the padding.
        if (mainPageScene != null) {
            mainPageScene.setPadding(padding);
        }
    }

    private BaseEventPublisher.OnEventListener<DepartureWindowInfo> departureWindowListener =
            new BaseEventPublisher.OnEventListener<DepartureWindowInfo>() {
                @Override
                public void onEvent(String key, DepartureWindowInfo info) {
                    // seconds to milliseconds
                    if (info != null && HomeMapFlowPresenter.this.mainPageScene != null) {
                        // A loopInterval of 3 becomes 3000. Events with null info, or that arrive
                        // before a main page scene exists, are ignored.
                        HomeMapFlowPresenter.this.mainPageScene.updateCarSlidingInterval(info.loopInterval * 1000);
                    }
                }
            };

    @Override
    protected final boolean useCustomLoading() {
        return true;
    }
}
