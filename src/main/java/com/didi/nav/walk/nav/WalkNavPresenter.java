/*
 * Runs one full-screen walking navigation session by tying together the view, a WalkNavigation
 * engine, route requests, heading sensors and app-wide EventBus events. onStart reads the
 * parameters from the callback, registers listeners and asks for the map. onMapReady then builds
 * and configures the engine and either replays a route response carried in the parameters or
 * requests a new route. routeCallback starts guidance on success or shows failure views and
 * dialogs. Engine events and lifecycle callbacks update the view and record the current view
 * model, and a delayed runnable brings the map back out of overview mode. The isStopped flag, set
 * in onStop and on some route errors, makes late callbacks do nothing; for car-hailing pick-up
 * trips a failed route can fall back to an AR direction screen.
 */
package com.didi.nav.walk.nav;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.walk.R;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.daynight.DayNightManager;
import com.didi.nav.walk.event.WalkNavCommonOperationEvent;
import com.didi.nav.walk.event.WalkNavDriverStatusEvent;
import com.didi.nav.walk.event.WalkNavStatusChangeEvent;
import com.didi.nav.walk.navigation.BaseBusinessPresenter;
import com.didi.nav.walk.navigation.IWalkRoutePlanner;
import com.didi.nav.walk.navigation.WalkNavigation;
import com.didi.nav.walk.setting.WalkSettingFunctions;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.spi.WalkNavProvider;
import com.didi.nav.walk.utils.ApolloUtil;
import com.didi.nav.walk.utils.TestUtils;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.VibratorUtil;
import com.didi.nav.walk.utils.WalkCommonUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.nav.walk.utils.WalkPref;
import com.didi.nav.walk.utils.WalkStatusUtil;
import com.didi.nav.walk.utils.WalkUIUtil;
import com.didi.nav.walk.widget.FullWalkNavNormalCardView;
import com.didi.nav.walk.widget.FullWalkNavTipDialog;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.navi.OnEventListener;
import com.fenrano.hawaii.pedestrian.navi.OnLifecycleListener;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.navi.event.DestinationEvent;
import com.fenrano.hawaii.pedestrian.navi.event.ToastEvent;
import com.fenrano.hawaii.pedestrian.navi.event.VoiceEvent;
import com.fenrano.hawaii.pedestrian.search.IPedestrianRouteSearcher;
import com.fenrano.hawaii.pedestrian.util.OriMgr;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the rotation-vector SensorEventListener registered in onStart, and as the dismiss
 * callback of the tip dialog that requestWalkRoute opens.
 */
public class WalkNavPresenter extends BaseBusinessPresenter<IWalkNavInfoCallback> implements IWalkNavContract.IWalkNavPresenter, SensorEventListener, FullWalkNavTipDialog.TipDialogDismissCallback {

    private static final String TAG = "WalkNavPresenter";

    public final IWalkNavContract.IWalkNavView view;

    /**
     * Filled in onStart from the callback; if it stays null, onMapReady returns early, so no
     * engine is built and no route is requested.
     */
    public WalkNavParams navParams;

    public NaviPoi startPoi;

    public NaviPoi endPoi;

    /**
     * Passed unchanged both to the engine as pass points and to every route request.
     */
    public ArrayList passWayPoints;

    /**
     * Created in onMapReady around the engine's route planner; until then requestWalkRoute sends
     * no request.
     */
    public WalkNavModel navModel;

    /**
     * Null until the map is ready, so every caller checks it and calls made before that point are
     * dropped.
     */
    public WalkNavigation walkNavigation;

    public IWalkNavInfoCallback infoCallback;

    public DidiMap map;

    /**
     * Used in tracking and in the biz info that onStart sends, so setTripId must run before
     * onStart for that biz info to carry the id.
     */
    public String tripId = "";
    /**
     * Set in onStart when mRefer is "wangyueche_getin" or "voy_getin"; it gates the AR fallback,
     * the 2D disable dialog and the order status events.
     */
    public boolean isCarHailingGetIn = false; //是否网约车接驾
    /**
     * Set in onStart only for mRefer "wangyueche_getoff"; it drives the fullscreen show and exit
     * tracking and the longer restore delay.
     */
    public boolean isCarHailingGetOff = false; //是否网约车送驾
    /**
     * Makes the fullscreen show tracking for drop-off trips fire at most once per presenter, on
     * the first DestinationEvent.
     */
    public boolean hasReportShow = false;
    /**
     * Can be null when the system service is missing, so both registering and unregistering check
     * it.
     */
    public final SensorManager sensorManager;
    /**
     * Feeds heading to the engine only while the magnetic compensation switch is on;
     * onSensorChanged returns early in that case.
     */
    public final OriMgr oriMgr;
    public boolean isArDirectionAvailable = false;
    /**
     * Non-null once handleArDirection has launched the AR screen; onStatusChangeEvent then
     * forwards order status there instead of opening 2D dialogs.
     */
    public DiARNavActivity.NotifyStatusSubscriber arNavSubscriber;
    /**
     * The four paddings are in pixels; onMapReady computes them, arrival replaces the bottom one,
     * and the surface listener applies the current values again.
     */
    public float leftPadding;
    public float rightPadding;
    public float topPadding;
    public float bottomPadding;
    /**
     * Keeps view models 1 to 4 and maps anything else to 3, the same value as DEFAULT_VIEW_MODE;
     * for example 2 stays 2, while 0 or 5 become 3.
     */
    public static int normalizeViewModel(int model) {
        if (model == 2
                || model == 4
                || model == 3
                || model == 1) {
            return model;
        }
        return 3;
    }

    /**
     * Passed both to enterAr and to the AR activity launched by handleArDirection, so it handles
     * the end of either kind of AR session.
     */
    public final DiARNavActivity.ARNavListener arNavListener = new DiARNavActivity.ARNavListener() {
        @Override
        public void onARStart() {
        }

        @Override
        public void onARFinish(int arType) {
            final long now = System.currentTimeMillis();
            endNavTime = now;
            // AR type 2 is tracked as an automatic arrival and type 4 as an exit by click, both
            // tagged "3D"; other types record the end time only.
            if (arType == 2) {
                WalkOmegaUtil.trackWalkNavArriveAuto(getUserId(navParams), tripId,
                        String.valueOf(view.getEda()), String.valueOf(view.getEta()), "3D");
            } else if (arType == 4) {
                WalkOmegaUtil.trackWalkNavExitByClick(getUserId(navParams), tripId,
                        String.valueOf(view.getEda()), String.valueOf(view.getEta()), "3D");
            }
            // Unregisters itself after each finish, whichever way the session ended.
            DiARNavActivity.removeListener(arNavListener);
            if (infoCallback != null) {
                // isArStarted is set only by onArButtonClick. When the AR screen came from
                // handleArDirection after a failed pick-up route, finishing AR closes the whole
                // page; AR entered from the button leaves the page open.
                if (isCarHailingGetIn && !isArStarted) {
                    infoCallback.onExitNavClick(true); //3D退出导航，退出全屏页
                }
            }
            isArStarted = false;
        }
    };

    /**
     * Starts true so that callbacks arriving before onStart are ignored.
     */
    public boolean isStopped = true;


    /**
     * Only prepares the biz provider, sensor manager and OriMgr; navigation begins in onStart.
     */
    public WalkNavPresenter(Context context, IWalkNavContract.IWalkNavView view) {
        super(context);
        WalkNavProvider.getWalkBaseProvider().bizInit(context);
        this.view = view;
        this.sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        this.oriMgr = new OriMgr(context);
    }

    @Override
    public void onStop() {
        // Set first so that route callbacks, map readiness and EventBus handlers arriving during
        // or after teardown return early.
        isStopped = true;
        EventBus.getDefault().unregister(this);
        // Stops guidance and detaches both listeners so later engine events no longer reach this
        // presenter.
        if (walkNavigation != null) {
            walkNavigation.stopNav();
            walkNavigation.setOnEventListener(null);
            walkNavigation.setOnLifecycleListener(null);
        }
        WalkSettingFunctions.unRegisterSettingBroadcast(context);
        if (map != null) {
            map.setSurfaceChangeListener(null);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // A pending restore would otherwise change the view model after the session has stopped.
        MainHandler.removeCallbacks(restoreViewRunnable);

        // Uses the same switch as onStart, so OriMgr is stopped only on the path that started it.
        if (ApolloUtil.isMagneticCompensation()) {
            oriMgr.setOriListener(null);
            oriMgr.stop();
        }
        WalkNavProvider.getWalkBaseProvider().bizOut();
        // Clears the biz info that onStart set to tripId under the same key.
        MapTrackExtraDataProvider.getInstance().updateBizInfo(4099, "");
        WalkLog.i(TAG, "onStop");
    }

    @Override
    public void onStart(IWalkNavInfoCallback callback) {
        WalkLog.i(TAG, "onStart, " + navParams);
        // Needed for the @Subscribe handlers below; onStop unregisters, so each onStart should be
        // paired with an onStop.
        EventBus.getDefault().register(this);
        MapTrackExtraDataProvider.getInstance().updateBizInfo(4099, tripId);
        WalkNavProvider.getWalkBaseProvider().bizIn();
        // Cleared before the async map request so the isStopped guard in onMapReady lets setup
        // proceed.
        isStopped = false;
        this.infoCallback = callback;
        if (callback != null) {
            navParams = callback.getWalkNavParams();
        }

        if (navParams != null) {

            startPoi = navParams.mStartPoi;

            endPoi = navParams.mEndPoi;

            passWayPoints = navParams.mPassWayPoi;

            isCarHailingGetIn = TextUtils.equals(navParams.mRefer, "wangyueche_getin")
                    || TextUtils.equals(navParams.mRefer, "voy_getin");

            isCarHailingGetOff = TextUtils.equals(navParams.mRefer, "wangyueche_getoff");

            isArDirectionAvailable = navParams.isArDirectionAvailable;
        }

        if (view != null && view.getMapView() != null) {
            // onMapReady runs later through this callback and builds the engine; nothing navigates
            // until then.
            view.getMapView().getMapAsync(this::onMapReady);
        }
        if (sensorManager != null) {
            // On a device without a rotation vector sensor nothing is registered, so this path
            // supplies no heading.
            Sensor rotationVectorSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (rotationVectorSensor != null) {
                DeviceHookUtils.registerListener(sensorManager, this, rotationVectorSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }

        // With compensation on, OriMgr supplies both the heading degrees and the sensor sample
        // rate, and onLocation feeds it locations.
        if (ApolloUtil.isMagneticCompensation()) {
            oriMgr.start();
            //仅使用加强版方案时使用
            oriMgr.setOriListener(new OriMgr.OriListener() {
                @Override
                public void onOriUpdate(int degree) {
                    //此处设置补偿值
                    if (walkNavigation != null) {
                        walkNavigation.setMyAngle(degree);
                    }
                }

                @Override
                public void onObtainRotateVectorSampleRate(float sampleRate) {
                    if (walkNavigation != null) {
                        walkNavigation.setAngleSampleRateHz(sampleRate);
                    }
                }
            });
        }
        // Taken at the end of onStart, before any route has arrived.
        startNavTime = System.currentTimeMillis();
    }

    /**
     * Serves both route requests made through navModel and the replayed response in onMapReady;
     * each method except onFail's first log line does nothing once isStopped is set.
     */
    public final IWalkRoutePlanner.OnGetWalkNavRoute routeCallback = new IWalkRoutePlanner.OnGetWalkNavRoute() {
        @Override
        public void onRetry(int i) {
            if (isStopped) {
                WalkLog.i(TAG, "getRoute: has stop nav");
                return;
            }
            WalkLog.i(TAG, "getRoute onRetry : " + i);
        }

        @Override
        public void onSuccess(IRoute route, String errorCode, String errorMessage, int showType) {
            if (isStopped) {
                WalkLog.i(TAG, "getRoute: has stop nav");
                return;
            }
            WalkLog.i(TAG, "getRoute success: errorCode = " + errorCode + ", errorMessage = " + errorMessage + ", showType = " + showType);
            if (route != null) {
                // Kept for tracking calls; stays empty if the route is null.
                routeId = route.getRouteId();
            }
            // showType 0 shows errorMessage as a toast and 1 speaks it through TTS; other values
            // show nothing. This happens before the error code is checked, even on the success
            // path.
            if (showType == 0) {
                ToastUtil.showSighToast(context, errorMessage);
            }
            if (showType == 1) {
                WalkNavProvider.getWalkTtsProvider().playTts(0, errorMessage, null, true);
            }
            // Codes 30011/30012 and 30019 end the session and open the tip dialog, with type 5 or
            // type 6 respectively.
            if (TextUtils.equals(errorCode, "30011") || TextUtils.equals(errorCode, "30012")) {
                isStopped = true;
                if (view != null) {
                    view.hideNormalRetryLoadFailView();
                }
                FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                        true, 5, 4, navParams);
            } else if (TextUtils.equals(errorCode, "30019")) {
                isStopped = true;
                if (view != null) {
                    view.hideNormalRetryLoadFailView();
                }
                FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                        true, 6, 4, navParams);
            } else if (TextUtils.equals(errorCode, "50000")) {
                if (view != null) {
                    view.showLoadFail();
                }
            } else {
                // Any other code, including null or empty, counts as success.
                if (view != null) {
                    view.showNormalCard();
                }
                if (walkNavigation != null) {
                    // Switches the engine to the normalized earlier view model, starts guidance
                    // with the route, then shows view model 2. The restore runnable goes back
                    // after 3000 ms for car-hailing trips or 1000 ms otherwise; for example, with
                    // preViewModel 0 it ends in view model 3.
                    walkNavigation.changeViewModel(normalizeViewModel(preViewModel));
                    walkNavigation.startNav(route);
                    walkNavigation.changeViewModel(2);
                    MainHandler.postDelayed(restoreViewRunnable, isCarHailingGetIn || isCarHailingGetOff ? 3000 : 1000);
                }
                if (isCarHailingGetIn && navParams != null) {
                    WalkOmegaUtil.trackCarHailingWalkNavClick(navParams.mBizType, navParams.mOrderId,
                            navParams.mUserId, 3, 7);
                }
            }
        }

        @Override
        public void onBegin(int i) {
            if (isStopped) {
                WalkLog.i(TAG, "getRoute: has stop nav");
                return;
            }
            // The loading view is shown only while the session is running.
            if (view != null) {
                WalkLog.i(TAG, "on getRoute begin, i = " + i);
                view.showLoading();
            }
        }

        @Override
        public void onFail(String errorCode, String errorMessage, int showType) {
            WalkLog.e(TAG, "getRoute fail: errorCode = " + errorCode + ", errorMessage = " + errorMessage + ", showType = " + showType);
            if (isStopped) {
                WalkLog.i(TAG, "getRoute: has stop nav");
                return;
            }
            // Leaves any overview that a previous success may have entered.
            if (walkNavigation != null) {
                walkNavigation.changeViewModel(normalizeViewModel(preViewModel));
            }
            if (view != null) {
                view.showLoadFail();
            }
            // For pick-up trips the session stops and handleArDirection takes over, so the
            // toast/TTS and the error-code dialogs below are skipped.
            if (isCarHailingGetIn) {
                isStopped = true;
                handleArDirection(WalkNavPresenter.this, errorCode);
                return;
            }
            if (showType == 0) {
                ToastUtil.showSighToast(context, errorMessage);
            }
            if (showType == 1) {
                WalkNavProvider.getWalkTtsProvider().playTts(0, errorMessage, null, true);
            }
            // Same codes and dialog types as in onSuccess, but here they come after the load-fail
            // view has been shown.
            if (TextUtils.equals(errorCode, "30011")
                    || TextUtils.equals(errorCode, "30012")) {
                isStopped = true;
                if (view != null) {
                    view.hideNormalRetryLoadFailView();
                }
                FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                        true, 5, 4, navParams);
            }
            if (TextUtils.equals(errorCode, "30019")) {
                isStopped = true;
                if (view != null) {
                    view.hideNormalRetryLoadFailView();
                }
                FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                        true, 6, 4, navParams);
            }
        }
    };

    /**
     * Static and given the presenter explicitly; it is reached only from onFail on pick-up trips,
     * after isStopped has been set.
     */
    public static void handleArDirection(WalkNavPresenter presenter, String errorCode) {
        Context context = presenter.context;
        if (context == null) {
            WalkLog.i(TAG, "handleArDirection: context is null");
            return;
        }
        // When AR direction is available, it shows a hint toast, tracks the switch and launches
        // the AR activity. It keeps the returned subscriber, which redirects later order status
        // events.
        if (presenter.isArDirectionAvailable) {
            String arSwitchHintText = context.getResources().getString(R.string.didi_walk_nav_switch_ar_direction);
            ToastUtil.showSighToast(context, arSwitchHintText, 1);
            if (presenter.navParams != null) {
                WalkOmegaUtil.trackCarHailingDemotionSuccess(presenter.navParams.mOrderId, presenter.navParams.mUserId);
                WalkOmegaUtil.trackCarHailingWalkNavClick(presenter.navParams.mBizType, presenter.navParams.mOrderId,
                        presenter.navParams.mUserId, 2, 7);
            }
            presenter.arNavSubscriber = DiARNavActivity.startARNavActivityEx(presenter.context, presenter.arNavListener);
        } else {
            if (presenter.navParams != null) {
                WalkOmegaUtil.trackCarHailingDemotionFailShow(presenter.navParams.mOrderId, presenter.navParams.mUserId);
                WalkOmegaUtil.trackCarHailingWalkNavClick(presenter.navParams.mBizType, presenter.navParams.mOrderId,
                        presenter.navParams.mUserId, 4, 6);
            }
            // Without AR the dialog type follows the error code: 8 for 30011/30012, 9 for 30019,
            // and type 1 with second argument 1 for any other code.
            switch (errorCode) {
                case "30011":
                case "30012":
                    FullWalkNavTipDialog.openTipDialog((FragmentActivity) presenter.context, false,
                            true, 8, 4, presenter.navParams);
                    break;
                case "30019":
                    FullWalkNavTipDialog.openTipDialog((FragmentActivity) presenter.context, false,
                            true, 9, 4, presenter.navParams);
                    break;
                default:
                    FullWalkNavTipDialog.openTipDialog((FragmentActivity) presenter.context, false,
                            true, 1, 1, presenter.navParams);
                    break;

            }
        }
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Forwarded only once the engine exists; earlier actions are lost.
     */
    public void updateAppAction(int action) {
        if (walkNavigation != null) {
            walkNavigation.updateAppAction(action);
        }
    }

    /**
     * Attached in onMapReady and detached in onStop; it turns engine events into view updates,
     * vibration, TTS and tracking.
     */
    public final OnEventListener eventListener = new OnEventListener() {
        @Override
        public void onEvent(BaseEvent baseEvent) {
            if (baseEvent == null) {
                WalkLog.i(TAG, "onEvent: baseEvent is null");
                return;
            }
            WalkLog.i(TAG, "onEvent: " + baseEvent.toString());
            switch (baseEvent.getType()) {
                // Arrival (type 3): vibrates if enabled, enlarges the bottom padding to 156 dp and
                // applies it, restores the normalized current view model, records the end time and
                // notifies the callback.
                case 3:
                    WalkLog.i(TAG, "onEvent type: EVENT_TYPE_ARRIVE");
                    if (WalkNavSettingManager.getInstance().isVibrateOn()) {
                        VibratorUtil.vibrate();
                    }
                    bottomPadding = WalkUIUtil.dip(getArriveDipContext(WalkNavPresenter.this), 156);
                    updatePadding(topPadding, leftPadding, bottomPadding, rightPadding);
                    if (walkNavigation != null) {
                        walkNavigation.changeViewModel(normalizeViewModel(currentViewModel));
                    }
                    endNavTime = System.currentTimeMillis();
                    if (infoCallback != null) {
                        infoCallback.onArriveEvent();
                    }
                    break;
                // Type 2 updates ETA/EDA. For drop-off trips the first DestinationEvent is also
                // tracked once, with its EDA and the current time.
                case 2:
                    if (view != null) {
                        view.updateEtaEdaInfo(baseEvent);
                    }
                    if (!hasReportShow && isCarHailingGetOff && navParams != null && endPoi != null) {
                        if (baseEvent instanceof DestinationEvent) {
                            hasReportShow = true;
                            DestinationEvent event = (DestinationEvent)baseEvent;
                            WalkOmegaUtil.trackCarHailingFullscreenSw(navParams.mOrderId, endPoi.uid,
                                    navParams.mSource, event.getEda(), System.currentTimeMillis());
                        }
                    }
                    break;
                // Type 1 builds a snapshot of arrival data, using the view's current ETA/EDA, and
                // passes it along with the road tip.
                case 1:
                    if (view != null) {
                        FullWalkNavNormalCardView.ArriveEventParams params = new FullWalkNavNormalCardView.ArriveEventParams();
                        params.mEndPoi = endPoi;
                        params.mUserId = getUserId(navParams);
                        params.mRouteId = routeId;
                        params.mTripId = tripId;
                        params.mEta = String.valueOf(view.getEta());
                        params.mEda = String.valueOf(view.getEda());
                        view.updateRoadTip(baseEvent, params);
                    }
                    break;
                // Type 5 speaks only when voice broadcast is on, while vibration is checked
                // separately: it needs both a vibratory VoiceEvent and the vibrate setting.
                case 5:
                    if (walkNavigation != null) {
                        if (WalkNavSettingManager.getInstance().isVoiceBroadcastOn()) {
                            walkNavigation.playTts(baseEvent);
                        }
                    }
                    if (baseEvent instanceof VoiceEvent) {
                        VoiceEvent voiceEvent = (VoiceEvent)baseEvent;
                        if (voiceEvent.isVibratory() && WalkNavSettingManager.getInstance().isVibrateOn()) {
                            // 震动
                            VibratorUtil.vibrate();
                        }
                    }
                    break;
                // Type 7 shows the event's text as a toast when the event is a ToastEvent; type
                // 100 passes 0 to the AR button visibility; other types are ignored.
                case 7:
                    if (baseEvent instanceof ToastEvent) {
                        ToastEvent toastEvent = (ToastEvent) baseEvent;
                        ToastUtil.showSighToast(getEventToastContext(WalkNavPresenter.this), toastEvent.getText());
                    }
                    break;
                case 100:
                    if (view != null) {
                        view.setArBtnVisibility(0);
                    }
                    break;
            }
        }
    };


    public static final int DEFAULT_VIEW_MODE = 3;
    public static final int WALKED_DISTANCE_THRESHOLD = 100;
    /**
     * startNavTime is set in onStart. endNavTime is set on arrival, on AR finish or on exit
     * confirm, and stays 0 until one of these happens.
     */
    public long startNavTime;
    public long endNavTime;
    /**
     * Reused buffers that each rotation-vector event overwrites.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    /**
     * Both start from the saved preference. currentViewModel follows engine callbacks, and
     * preViewModel holds the mode to return to from overview; only onZoomButtonClick updates it.
     */
    public int currentViewModel = WalkPref.getInstance().getWalkNavViewModel();
    public int preViewModel = WalkPref.getInstance().getWalkNavViewModel();
    public String routeId = "";
    /**
     * Set only by onArButtonClick and reset in onARFinish.
     */
    public boolean isArStarted = false;
    /**
     * Last status from onStatusChanged; status 0 lets onEdaEtaRecoveryViewClick re-apply the
     * current view model.
     */
    public int navStatus;

    /**
     * Leaves the overview: goes back to the view mode saved before it.
     */
    public final Runnable restoreViewRunnable = () -> {
        // Normalizing means an unknown saved mode comes back as 3 rather than being passed to the
        // engine.
        if (walkNavigation != null) {
            walkNavigation.changeViewModel(normalizeViewModel(preViewModel));
        }
    };

    /**
     * Each guard returns before anything is built, so with null params, no view or a stopped
     * session the page keeps no engine and requests no route.
     */
    public final void onMapReady(DidiMap baidumap) {
        //关键校验项
        if (context == null || isStopped || baidumap == null || view == null || navParams == null) {
            return;
        }
        map = baidumap;
        map.setTrafficEnabled(false);
        // The remote switch picks scale-and-logo mode 4 or 5; zoom controls, compass and
        // long-click handling are turned off.
        if (ApolloUtil.isShowLogoAndScaleView()) {
            map.getUiSettings().setScaleAndLogoMode(4);
        } else {
            map.getUiSettings().setScaleAndLogoMode(5);
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setOnMapLongClickListener(null);

        //注意顺序
        walkNavigation = new WalkNavigation(context, map, navParams.isManualStartPoint,
                TextUtils.equals(navParams.mRefer, "wangyueche_getin")|| navParams.navOptionScene == 1);
        // The engine was built with the manual start flag and a flag that is true for refer
        // "wangyueche_getin" or navOptionScene 1; "voy_getin" does not count here, unlike for
        // isCarHailingGetIn. User info, points, day/night from the start point and the guideline
        // setting are set before guidance starts.
        walkNavigation.setUserInfo(navParams);
        walkNavigation.setStartPoint(startPoi);
        walkNavigation.setEndPoint(endPoi);
        walkNavigation.setPassPoints(passWayPoints);
        walkNavigation.setDayNight(DayNightManager.isNight(navParams.mStartPoi.point));
        walkNavigation.setGuideLineEnable(WalkNavSettingManager.getInstance().isShowGuideline());

        // navModel depends on the engine's route planner, so it can only exist after the engine.
        navModel = new WalkNavModel(walkNavigation.getRoutePlanner());
        walkNavigation.setCurrentNavView(view.getView(),view.getFullWalkNavView());
        walkNavigation.setNavVoiceOpen(WalkNavSettingManager.getInstance().isVoiceBroadcastOn());

        // Listeners are attached before startNav so events from the start of guidance reach this
        // presenter.
        walkNavigation.setOnEventListener(eventListener);
        walkNavigation.setOnLifecycleListener(lifecycleListener);

        // A return code of 0 loads the voice package from the engine's MP3 path; any other code is
        // only logged.
        int code = walkNavigation.switchVoice();
        if (code == 0) {
            walkNavigation.switchVoicePkg(walkNavigation.getVoiceMP3Path());
        } else {
            WalkLog.i(TAG, "switchVoice fail, code = " + code);
        }
        // Unregistered in onStop.
        WalkSettingFunctions.registerSettingBroadcast(context, walkNavigation);

        // Starts guidance with no route; onSuccess later restarts it with the chosen route.
        walkNavigation.startNav(null);

        // A route response carried in the params is replayed through routeCallback instead of
        // requesting a new one. No routes calls onFail with the response's codes; otherwise the
        // route at mRouteIndex is used, or route 0 when the index is too large (for example index
        // 2 with 2 routes selects route 0).
        if (infoCallback != null && infoCallback.getWalkNavParams() != null
                && infoCallback.getWalkNavParams().routeResponse != null) {
            IPedestrianRouteSearcher.Response response = infoCallback.getWalkNavParams().routeResponse;
            if (response != null) {
                List<IRoute> routes = response.getRoutes();
                if (CollectionUtil.isEmpty(routes)) {
                    routeCallback.onFail(response.getErrorCode(),
                            response.getErrorMessage(),
                            response.getShowType());
                } else {
                    int routePos = infoCallback.getWalkNavParams().mRouteIndex;
                    routeCallback.onSuccess(routes.get(routePos >= routes.size() ? 0 : routePos),
                            response.getErrorCode(),
                            response.getErrorMessage(),
                            response.getShowType());
                }
            } else {
                routeCallback.onFail("", "response is null", -1);
            }
        } else {
            // Without a carried response, a fresh route is requested, tagged with its source.
            requestWalkRoute("handleOnMapReady");
        }

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // Top padding equals the status bar height plus the normal card content height.
        topPadding = statusBarHeight + context.getResources().getDimensionPixelSize(R.dimen.didi_walk_nav_full_normal_card_content_height);
        // Car info counts only when both brand and plate are non-empty; then the taller bottom
        // card height is used, plus 48 dp.
        boolean hasCarInfo = navParams.mOrderStatusParams != null
                && !TextUtils.isEmpty(navParams.mOrderStatusParams.mCarBrand)
                && !TextUtils.isEmpty(navParams.mOrderStatusParams.mCarNum);
        int res = hasCarInfo ? R.dimen.didi_walk_nav_full_bottom_card_height : R.dimen.didi_walk_nav_full_bottom_card_content_height;
        bottomPadding = context.getResources().getDimension(res) + WalkUIUtil.dip(context, 48);
        leftPadding = rightPadding = WalkUIUtil.dip(context, 10);
        // Applied now only if the map already has a size; otherwise the surface listener below
        // applies it.
        if (map.getWidth() > 0 && map.getHeight() > 0) {
            updatePadding(topPadding, leftPadding, bottomPadding, rightPadding);
        }
        // Reads the padding fields at call time, so the larger bottom padding set on arrival
        // survives later surface changes.
        map.setSurfaceChangeListener(() -> {
            if (!isStopped && view != null) {
                updatePadding(topPadding, leftPadding, bottomPadding, rightPadding);
            }
        });
        map.setOnCameraChangeListener(cameraPosition -> {
            if (view != null && cameraPosition != null) {
                view.setScaleBtnBg(cameraPosition.zoom);
            }
        });
        view.checkMediaVoice();
    }

    /**
     * The engine takes top, left, bottom, right, while the test overlay takes left, top, right,
     * bottom truncated to ints; this uses view and map without checks, so it runs only after
     * onMapReady has set map.
     */
    public final void updatePadding(float top, float left, float bottom, float right) {
        if (walkNavigation != null) {
            walkNavigation.setPadding(top, left, bottom, right);
        }
        //仅测试时使用，用来确定地图的可视区域
        TestUtils.addBestViewTestView(view.getView(), new ArrayList<>(),
                map.getWidth(), map.getHeight(), (int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Attached in onMapReady; it keeps currentViewModel and navStatus in step with the engine.
     */
    public final OnLifecycleListener lifecycleListener = new OnLifecycleListener() {
        @Override
        public void onStart() {
            WalkLog.i(TAG, "PedestrianNavi Lifecycle onStart");
        }

        @Override
        public void onStop() {
            WalkLog.i(TAG, "PedestrianNavi Lifecycle onStop");
        }

        @Override
        public void onStatusChanged(int status, int viewModelType) {
            WalkLog.i(TAG, "onStatusChanged：status = " + WalkStatusUtil.statusString(status)
                    + ", ViewModel = " + WalkStatusUtil.viewModelString(viewModelType));
            if (view != null) {
                view.onStatusChanged(status, viewModelType);
            }
            currentViewModel = viewModelType;
            navStatus = status;
            // Status 0 cancels any pending return from overview.
            if (status == 0) {
                MainHandler.removeCallbacks(restoreViewRunnable);
            }
        }

        @Override
        public void onViewModelChanged(int viewModelType) {
            WalkLog.i(TAG, "onViewModelChanged, mCurrentViewModel=" + WalkStatusUtil.viewModelString(currentViewModel)
                    + ", preViewModel=" + WalkStatusUtil.viewModelString(preViewModel)
                    + ", changeTo " + WalkStatusUtil.viewModelString(viewModelType));
            if (view != null) {
                view.onViewModelChanged(viewModelType);
            }
            currentViewModel = viewModelType;
        }

        @Override
        public void onNaviStatusChanged(int gpsStatus) {
            WalkLog.i(TAG, "onNaviStatusChanged：gpsStatus = " + WalkStatusUtil.gpsStatusString(gpsStatus));
            if (view != null) {
                view.updateNavGpsView(gpsStatus);
            }
        }
    };

    /**
     * On pick-up trips with the 2D-disable switch on, it opens the disable dialog with this
     * presenter as dismiss callback and never requests a route. It also sends nothing before
     * onMapReady has created navModel.
     */
    public final void requestWalkRoute(String createPageFrom) {
        if (ApolloUtil.isShow2DWalkNavDisableDialog() && isCarHailingGetIn) {
            if (navParams != null) {
                WalkOmegaUtil.trackCarHailingDisAbleDialogShow(navParams.mOrderId, navParams.mUserId);
            }
            FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                    true, 0, 1, this, navParams);
            return;
        }
        if (navModel != null) {
            WalkLog.i(TAG, "getWalkRoute, from " + createPageFrom + ", startPoi=" + startPoi + ", endPoi=" + endPoi + ", passWayPoints=" + passWayPoints);
            navModel.getWalkNavRoute(startPoi, endPoi, passWayPoints, routeCallback);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With compensation on, OriMgr supplies the heading instead, so sensor events are ignored.
        if (ApolloUtil.isMagneticCompensation()) {
            return;
        }
        if (walkNavigation != null) {
            if (event != null) {
                Sensor sensor = event.sensor;
                if (sensor != null && sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    SensorManager.getOrientation(rotationMatrix, orientationAngles);
                    // The azimuth in radians becomes degrees, then 360 is added, the value is
                    // truncated to int and taken mod 360; for example -90° gives 270 and 90° gives
                    // 450 % 360 = 90.
                    int angle = (int) (Math.toDegrees(orientationAngles[0]) + 360) % 360;
                    walkNavigation.setMyAngle(angle);
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; the method exists only to satisfy SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onZoomButtonClick() {
        WalkLog.i(TAG, "onZoomButtonClick, mCurrentViewModel=" + WalkStatusUtil.viewModelString(currentViewModel));
        if (currentViewModel != 2) {
            preViewModel = currentViewModel;
            if (walkNavigation != null) {
                walkNavigation.changeViewModel(2);
            }
            MainHandler.removeCallbacks(restoreViewRunnable);
            MainHandler.postDelayed(restoreViewRunnable, 8000);
            WalkOmegaUtil.trackWalkNavFullViewButtonClick(getUserId(navParams), tripId, "to_overview", routeId);
        } else {
            if (walkNavigation != null) {
                walkNavigation.changeViewModel(normalizeViewModel(preViewModel));
            }
            MainHandler.removeCallbacks(restoreViewRunnable);
            WalkOmegaUtil.trackWalkNavFullViewButtonClick(getUserId(navParams), tripId, "to_exit", routeId);
        }
    }

    @Override
    public void onArButtonClick() {
        // Network and then location permission are checked first; either failure shows a toast and
        // enters no AR. The lack-location tracking fires only for
        // "wangyueche_getin"/"wangyueche_getoff".
        if (!NetUtil.isAvailable(context)) {
            ToastUtil.showSighToast(context, context.getResources().getString(R.string.didi_walk_nav_network_unavailable));
            return;
        }
        if (!WalkCommonUtil.isHasLocationPermission(context)) {
            ToastUtil.showSighToast(context, context.getResources().getString(R.string.didi_walk_nav_location_unavailable));
            if (navParams != null && (TextUtils.equals("wangyueche_getin", navParams.mRefer)
                    || TextUtils.equals("wangyueche_getoff", navParams.mRefer))) {
                WalkOmegaUtil.trackCarHailingLackLocation(navParams.mOrderId, navParams.mUserId);
            }
            return;
        }
        // Set before entering AR so that onARFinish does not close the page for pick-up trips.
        isArStarted = true;
        if (walkNavigation != null) {
            walkNavigation.enterAr(context, arNavListener);
        }
        WalkOmegaUtil.trackWalkNavARClick(getUserId(navParams), tripId, routeId);
    }

    @Override
    public void onExitConfirmButtonClick() {
        endNavTime = System.currentTimeMillis();
        WalkLog.i(TAG, "onExitConfirmButtonClick, mCurrentViewModel=" + WalkStatusUtil.viewModelString(currentViewModel));
        if (context != null) {
            String confirmExitText = context.getResources().getString(R.string.didi_walk_nav_confirm_exit_play_text);
            WalkNavProvider.getWalkTtsProvider().playTts(0, confirmExitText, null, true);
        }
        if (view != null) {
            WalkOmegaUtil.trackWalkNavExitByClick(getUserId(navParams), tripId,
                    String.valueOf(view.getEda()), String.valueOf(view.getEta()), "2D");
        }
        if (infoCallback != null) {
            infoCallback.onExitNavClick(true); //2D退出导航，退出全屏页
        }
        if (isCarHailingGetOff) {
            if (navParams != null && endPoi != null) {
                WalkOmegaUtil.trackCarHailingFullscreenExit(navParams.mOrderId, endPoi.uid,
                        System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onEdaEtaRecoveryViewClick() {
        WalkLog.i(TAG, "onEdaEtaRecoveryViewClick, mCurrentViewModel=" + WalkStatusUtil.viewModelString(currentViewModel));
        if (currentViewModel == 2) {
            if (walkNavigation != null) {
                walkNavigation.changeViewModel(normalizeViewModel(preViewModel)); // 仅在概览模式下执行
            }
        } else if (navStatus == 0) {
            if (walkNavigation != null) {
                walkNavigation.changeViewModel(normalizeViewModel(currentViewModel));
            }
        }
    }

    @Override
    public void playManualVoice() {
        if (walkNavigation != null) {
            walkNavigation.playManualVoice();
            if (view != null) {
                WalkOmegaUtil.trackWalkNavGuidanceClick(getUserId(navParams), tripId, routeId,
                        view.getInduceContent(), "broadcast");
            }
        }
    }

    @Override
    public void onSettingButtonClick() {
        WalkLog.i(TAG, "onSettingButtonClick, mCurrentViewModel=" + WalkStatusUtil.viewModelString(currentViewModel));
        if (context instanceof FragmentActivity) {
            WalkSettingFunctions.openSettingDialog(((FragmentActivity) context), false,
                    true, getUserId(navParams), tripId, routeId);
        }
        WalkOmegaUtil.trackWalkNavSettingClick(getUserId(navParams), tripId, routeId);
    }

    @Override
    public void onScaleUpButtonClick() {
        if (walkNavigation != null) {
            walkNavigation.onScaleUpButtonClick();
        }
    }

    @Override
    public void onScaleReductionButtonClick() {
        if (walkNavigation != null) {
            walkNavigation.onScaleReductionButtonClick();
        }
    }

    @Override
    public void onRetryClick() {
        requestWalkRoute("onRetryClick");
        WalkOmegaUtil.trackWalkNavGuidanceClick(getUserId(navParams), tripId, routeId, "", "retry");
    }

    @Override
    public void onTipDialogDismiss(int type) {
        if (isCarHailingGetIn && navParams != null) {
            switch (type) {
                case 0:
                    WalkOmegaUtil.trackCarHailingDisAbleDialogClick(navParams.mOrderId, navParams.mUserId);
                    break;
                case 2:
                    WalkOmegaUtil.trackCarHailingOrderChangeDialogClick(navParams.mOrderId, navParams.mUserId, "cancel");
                    break;
                case 3:
                case 10:
                    WalkOmegaUtil.trackCarHailingOrderChangeDialogClick(navParams.mOrderId, navParams.mUserId, "change");
                    break;
                case 1:
                    WalkOmegaUtil.trackCarHailingDemotionFailClick(navParams.mOrderId, navParams.mUserId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLocation(DIDILocation didiLocation) {
        // The base class handles the location first; OriMgr receives it only when compensation is
        // on and the location is non-null.
        super.onLocation(didiLocation);
        if (ApolloUtil.isMagneticCompensation() && didiLocation != null) {
            oriMgr.updateLocation(didiLocation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalkNavCommonOperationEvent(WalkNavCommonOperationEvent event) {
        WalkLog.i(TAG, "onWalkNavCommonOperationEvent event = " + event);
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            if (infoCallback != null) {
                infoCallback.onExitNavClick(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChangeEvent(WalkNavDriverStatusEvent event) {
        if (event == null || isStopped || !isCarHailingGetIn) {
            WalkLog.i(TAG, "onOrderStatusChangeEvent event = " + event + ", isStopped = " + isStopped
                    + ", isCarHailingGetIn = " + isCarHailingGetIn);
            return;
        }
        if (view != null) {
            view.updateDriverStatus(event.getOrderStatusParams());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChangeEvent(WalkNavStatusChangeEvent event) {
        if (event == null || isStopped || !isCarHailingGetIn) {
            WalkLog.i(TAG, "event = " + event + ", isStopped = " + isStopped
                    + ", isCarHailingGetIn = " + isCarHailingGetIn);
            return;
        }
        if (arNavSubscriber != null) {
            WalkLog.i(TAG, "AR direction onStatusChange");
            if (event.getType() > 0) {
                arNavSubscriber.onStatusChange(event.getType());
            }
        } else {
            WalkLog.i(TAG, "walk 2D, event.getType = " + event.getType());
            if (context != null) {
                switch (event.getType()) {
                    case 7:
                        FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                                true, 7, 7, navParams);
                        break;
                    case 1:
                        if (navParams != null) {
                            WalkOmegaUtil.trackCarHailingOrderChangeDialogShow(navParams.mOrderId, navParams.mUserId, "cancel");
                        }
                        FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                                true, 2, 2, navParams);
                        break;
                    case 2:
                        if (navParams != null) {
                            WalkOmegaUtil.trackCarHailingOrderChangeDialogShow(navParams.mOrderId, navParams.mUserId, "change");
                        }
                        if (navParams.isStationToStation) {
                            FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                                    true, 10, 2, navParams);
                        } else {
                            FullWalkNavTipDialog.openTipDialog((FragmentActivity) context, false,
                                    true, 3, 2, navParams);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns 0 until one of the end events has recorded a time.
     */
    public long getEndNavTime() {
        return endNavTime;
    }

    public long getStartNavTime() {
        return startNavTime;
    }

    /**
     * The engine's walked distance, truncated to a whole number, or -1 when the engine has not
     * been built yet.
     */
    public float getWalkedDistance() {
        if (walkNavigation != null) {
            return (int) walkNavigation.getWalkedDistance();
        }
        return -1;
    }

    /**
     * These static getters all return the presenter's own context, with no change.
     */
    public static Context getFailToastContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getRetryDialogContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getDisableDialogContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getArriveDipContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getSuccessToastContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getEventToastContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getSuccessRetryDialogContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    public static Context getSuccessLoadFailDialogContext(WalkNavPresenter presenter) {
        return presenter.context;
    }

    /**
     * Returns "" for null params so tracking never receives a null user id from here.
     */
    public static String getUserId(@Nullable WalkNavParams params) {
        return params == null ? "" : params.mUserId;
    }
}
