/*
 * Runs the voice assistant for whichever page is current. A lazily created singleton configures
 * NaviAssistManager, takes its view callbacks and passes them on to the DidiVoiceViewPresenter and
 * VoiceAssistUIListener stored under curPage. Pages join through setCurPage and
 * setDidiVoiceViewPresenter, so UI calls do nothing when no entry exists for the current page. A
 * counter of entered scenes decides when quitVoiceassist and then releaseCallbacks destroy the
 * engine and drop the singleton. Wake scenes are started through WakeSceneDispatcher and held in
 * wakeScenePresenter, action results are cached and fanned out, and recorder hand-off calls from
 * MapAssistantClient are forwarded to the engine.
 */
package com.didi.map.sdk.assistant.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IContentReady;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.VersionConstant;
import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.TextAttribute;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.spi.MapAssistantClient;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceView;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.assistant.util.AssistantPref;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The constructor registers each new instance as the MapAssistantClient proxy, so recorder
 * notifications arrive at whichever instance was built most recently.
 */
public class VoiceManager implements MapAssistantClient.Proxy {
    /**
     * Log tag prefix; logDebug appends the class simple name, giving the tag "voas_VoiceManager".
     */
    public static final String TAG_TITLE = "voas_";
    /**
     * Set by getInstance and reset to null by releaseCallbacks. After a reset, the next
     * getInstance builds a new manager, which registers the proxy again and reads the toggle
     * again.
     */
    public static VoiceManager instance = null;
    /**
     * Asset path of the chime that setDidiVoiceViewPresenter plays for a click wake-up that has no
     * wake scene.
     */
    public static final String DING_PATH = "navi/voiceassist_activation.m4a";

    /**
     * Engine handle. initVoiceassist replaces it and quitVoiceassist destroys it, but the
     * reference itself is never set back to null here.
     */
    public NaviAssistManager naviAssistManager;
    /**
     * True from the end of initVoiceassist until quitVoiceassist. It blocks a second init and
     * gates recorder forwarding and wake-scene queries.
     */
    public boolean mInitVoiceassist;
    /**
     * UI listeners keyed by page name. releaseCallbacks sets this map to null, which is why every
     * access first checks for null.
     */
    public HashMap<String, VoiceAssistUIListener> uiListeners;
    /**
     * View presenters keyed by page name. Having an entry for curPage is what isInActive and the
     * callbacks use to decide whether a view is showing.
     */
    public HashMap<String, DidiVoiceViewPresenter> didiVoicePresenters;

    /**
     * Key used for both maps and reported to the engine as the page name. It holds "none" until
     * setCurPage is called.
     */
    public String curPage = "none";
    public String driverId;
    /**
     * Latest value from either permission callback; isPermissionForbidden returns it.
     */
    public boolean permissionForbidden;
    /**
     * Start and end points handed to the engine live through ISelfDrivingPageInfo, so changes take
     * effect without a re-init.
     */
    public RpcPoiBaseInfo startPoi;
    public RpcPoiBaseInfo endPoi;
    /**
     * Rebuilt on every accepted wake-up and included in the listen, active and close reports.
     */
    public String mCurSessionId = "";
    /**
     * Number of entered scenes. A value above zero means getIsOnSelfDrivingScene returns true, and
     * the quit methods tear everything down once it reaches zero.
     */
    public int mVoiceSceneCount;
    public boolean mIsOnSelfNavigation;
    /**
     * Experiment parameters read once in the constructor; they stay null when the toggle does not
     * allow the experiment.
     */
    public String voiceNoParallelroad;
    public String voiceNoBridgeroad;
    /**
     * Set from the audioPermissionForbidden callback and cleared when the process goes to the
     * background.
     */
    public boolean lastActualRecordPermissionFlag;
    /**
     * Main-thread handler used to deliver the permission callback to the UI listener.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Presenter returned by WakeSceneDispatcher.enter for the wake scene that is currently
     * pending. It is cleared by quitWakeScene, quitVoiceassist and quitSelfNavigation.
     */
    public AbsWakeScenePresenter wakeScenePresenter;

    /**
     * Last result given to dispatchActionResult, kept even when no presenter is active; nothing in
     * this class clears it.
     */
    public ActionResult cachedActionResult;


    /**
     * Besides creating both maps, the constructor reads the two road parameters only when the
     * Apollo toggle allows; otherwise their getters return null.
     */
    public VoiceManager() {
        MapAssistantClient.setProxy(this);
        uiListeners = new HashMap<>();
        didiVoicePresenters = new HashMap<>();

        IToggle toggle = Apollo.getToggle("map_navi_hmi_didi_assistant");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            voiceNoParallelroad = experiment.getParam("no_parallelroad", "");
            voiceNoBridgeroad = experiment.getParam("no_bridgeroad", "");
            logDebug("voice_no_parallelroad:" + voiceNoParallelroad);
            logDebug("voice_no_bridgeroad:" + voiceNoBridgeroad);
        }
    }

    /**
     * Writes every debug line to the SD log under the combined tag.
     */
    public static void logDebug(String message) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), message);
    }

    /**
     * Lazy creation with a second null check inside the class lock, so concurrent first calls
     * build one instance.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isMapAssistantRecording() {
        if (!mInitVoiceassist) {
            return false;
        }

        if (naviAssistManager != null) {
            return naviAssistManager.isMapAssistantRecording();
        }
        return false;
    }

    /**
     * Maps a missing engine to State.NONE, so the state checks elsewhere need no null test of
     * their own.
     */
    public final State getState() {
        return naviAssistManager == null ? State.NONE : naviAssistManager.getCurrentState();
    }

    /**
     * Drops the singleton, clears and nulls both maps, and unregisters from EventBus. It does not
     * destroy the engine, so callers run quitVoiceassist first. After this, any callback still
     * reaching this object finds null maps and skips UI work.
     */
    public final void releaseCallbacks() {
        logDebug("releaseCallbacks");
        instance = null;
        if (uiListeners != null) {
            uiListeners.clear();
            uiListeners = null;
        }
        if (didiVoicePresenters != null) {
            didiVoicePresenters.clear();
            didiVoicePresenters = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Same as the full overload with microphone streaming enabled.
     */
    public void initVoiceassist(Context context, String driverId, String driverPhone, String driverToken, String productId, String accKey, IActionExecutor naviAssistEngine) {
        initVoiceassist(context, driverId, driverPhone, driverToken, productId, accKey, naviAssistEngine, true);
    }

    public void initVoiceassist(Context context, String driverId, String driverPhone, String driverToken, String productId, String accKey, IActionExecutor naviAssistEngine, boolean isMicStream) {
        // Registration runs before the early return, so every call makes sure this instance
        // receives MultiTurnFinishEvent, even when it is already initialised.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A repeated init is ignored; quitVoiceassist has to clear the flag before new credentials
        // or a new executor can take effect.
        if (mInitVoiceassist) {
            logDebug("alrady:initVoiceassist");
            return;
        }
        logDebug("doing:initVoiceassist");
        this.driverId = driverId;
        final Context appContext = context.getApplicationContext();
        if (appContext != null) {
            // Seeds the start point from the last known fix; setStartPoi(lat, lon) ignores a fix
            // of exactly (0, 0).
            DIDILocation lastLocation = DIDILocationManager.getInstance(appContext).getLastKnownLocation();
            if (lastLocation != null) {
                setStartPoi(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        }

        // Destroys the engine left from an earlier init before asking NaviAssistManager for its
        // instance again.
        if (naviAssistManager != null) {
            naviAssistManager.destroy();
        }

        // The config carries the caller's product id and access key together with a fixed request
        // type.
        NaviAssistConfig naviAssistConfig = new NaviAssistConfig();
        naviAssistConfig.requestType = "2";
        naviAssistConfig.productId = productId;
        naviAssistConfig.accKey = accKey;
        naviAssistManager = NaviAssistManager.getInstance(appContext.getApplicationContext());
        // Chains the executor, driver info, order info and page info onto the engine before init,
        // so init runs with all providers in place.
        naviAssistManager.setActionExecutor(naviAssistEngine)
                .setCommonInfo(new IDriverInfo() {

                    @Override
                    public String getDriverId() {
                        return driverId;
                    }

                    @Override
                    public String getDriverPhone() {
                        return driverPhone;
                    }

                    @Override
                    public String getDriverToken() {
                        return driverToken;
                    }
                }, new IOrderInfo() {
                    @Override
                    public String getOrderId() {
                        return "";
                    }
                }).setSelfDrivingPageInfo(new ISelfDrivingPageInfo() {
            @Override
            public String getPageName() {
                // Reads curPage at call time, so later page switches are reflected without
                // re-init.
                String pageId = curPage;
                // The cruise page is reported as the main page
                if (TextUtils.equals("page_cruise", curPage)) {
                    pageId = "main_page";
                }
                return pageId;
            }

            @Override
            public RpcPoiBaseInfo getStartPoi() {
                return startPoi;
            }

            @Override
            public RpcPoiBaseInfo getEndPoi() {
                return endPoi;
            }

            @Override
            public List<RpcPoiBaseInfo> getWayPois() {
                // No waypoints are ever supplied.
                return null;
            }
        }).init(naviAssistConfig, new IUpdateVoiceViewCallback() {

            // Whether the last wake-up came from a click; it tags the listen report as "c" for
            // click or "v" for voice.
            private boolean lastWakeUpFlag;

            @Override
            public void thinkingIntent(String intent, String sid) {
                logDebug("IUpdateVoiceViewCallback:thinkingIntent:" + intent + ", sid:" + sid);
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    if (!TextUtils.equals(intent, "traffic_report_exit")) {
                        didiVoicePresenters.get(curPage).showThinkingView(intent);
                    }

                    VoiceAssistUIListener uiListener = uiListeners.get(curPage);
                    if (uiListener != null) {
                        AssistantOmegaReport.didiAssistantListenReport(uiListener.getCurLatLng(), intent, uiListener.getDriverId(), uiListener.getPageId(), lastWakeUpFlag ? "c" : "v", mCurSessionId);
                    }
                }
            }


            @Override
            public void updatePartialResult(String word) {
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    didiVoicePresenters.get(curPage).updateListeningContent(word);
                }
            }

            @Override
            public void readyToListening() {
                NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "IUpdateVoiceViewCallback:readyToListening:mCurPage:" + curPage);
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    didiVoicePresenters.get(curPage).showListeningView();
                }
            }

            @Override
            public void updateWaveVal(float val) {
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    didiVoicePresenters.get(curPage).updateWaveVal(val);
                }
            }

            @Override
            public void onCountDownTick(int val) {
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    didiVoicePresenters.get(curPage).countDownTick(val);
                }
            }

            @Override
            public void closeVoiceView() {
                logDebug("IUpdateVoiceViewCallback:closeVoiceView");
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    didiVoicePresenters.get(curPage).quit(3);
                }
            }

            @Override
            public boolean hasActiveUiListener() {
                return VoiceManager.this.hasActiveUiListener();
            }

            @Override
            public void wakeUp(boolean isClickWakeUp, IHintSoundPlayDone playDone) {
                lastWakeUpFlag = isClickWakeUp;
                logDebug("IUpdateVoiceViewCallback:wakeUp:" + isClickWakeUp + " mCurPage=" + curPage);

                // With no listener, nothing happens: the session id stays as it was and no report
                // is sent.
                if (didiVoicePresenters == null || uiListeners == null || uiListeners.get(curPage) == null) {
                    return;
                }
                if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                    if (didiVoicePresenters.get(curPage).isInterruptWakeup()) return;
                }
                VoiceAssistUIListener uiListener = uiListeners.get(curPage);
                uiListener.wakeUp(isClickWakeUp, playDone);
                // Session id is "android:" + driver id + epoch milliseconds; for example, driver
                // "42" at 1700000000000 gives "android:421700000000000".
                mCurSessionId = "android:" + uiListener.getDriverId() + System.currentTimeMillis();
                logDebug("IUpdateVoiceViewCallback:wakeUp: mCurPage=" + curPage + " mCurSessionId=" + mCurSessionId);



                AssistantOmegaReport.didiAssistantActiveReport(uiListener.getCurLatLng(), uiListener.getDriverId(), uiListener.getPageId(),
                        isClickWakeUp ? "c" : "v", mCurSessionId);
                // Only voice-triggered wake-ups set the preference flag.
                if (!isClickWakeUp) {
                    AssistantPref.getInstance(appContext).setVoiceAssistantWakeUp(true);
                }
            }

            @Override
            public void audioPermissionForbidden(boolean permissionForbidden) {
                logDebug("IUpdateVoiceViewCallback:audioPermissionForbidden:" + permissionForbidden);
                VoiceManager.this.permissionForbidden = permissionForbidden;
                lastActualRecordPermissionFlag = permissionForbidden;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiListeners != null && uiListeners.get(curPage) != null) {
                            uiListeners.get(curPage).audioPermissionForbiden(permissionForbidden);
                        }
                    }
                });
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean audioForbiddenInCallState) {
                logDebug("IUpdateVoiceViewCallback:audioPermissionForbiddenInCallState:" + audioForbiddenInCallState);
                VoiceManager.this.permissionForbidden = audioForbiddenInCallState;
                if (uiListeners != null && uiListeners.get(curPage) != null) {
                    uiListeners.get(curPage).audioPermissionForbiddenInCallState(audioForbiddenInCallState);
                }
            }
        }, isMicStream);

        // Observer added once the engine is initialised; quitVoiceassist removes it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        // The flag is set last, after the engine, the observer and the listeners are wired.
        mInitVoiceassist = true;
        VersionConstant.dumpVersionInfo();

    }

    /**
     * Process-level observer: ON_STOP resets the actual-record permission flag, and ON_START does
     * nothing.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            lastActualRecordPermissionFlag = false;

        }
    };


    /**
     * Restarts the engine whatever the current page is; the flag is only logged.
     */
    public void resumeVoiceAssistant(String flag) {
        logDebug("resumeVoiceAssistant:" + flag);
        if (naviAssistManager != null) {
            naviAssistManager.restartVoiceAssistant();
        }
    }

    public void pauseVoiceAssistant(Context context, String flag, String pageName) {
        // Pauses only when the caller is the current page, so a page that has already been
        // replaced cannot pause the page that took over.
        if (TextUtils.equals(pageName, curPage)) {
            pauseVoiceAssistant(context, flag);
        } else {
            logDebug("can not pauseVoiceAssistant,pageName=" + pageName);
        }
    }

    /**
     * Pauses the engine. If the current page has a presenter, it sends a close report with code 4
     * and the last known position, then removes that presenter from the map.
     */
    public void pauseVoiceAssistant(Context context, String flag) {
        logDebug("pauseVoiceAssistant:" + flag);
        if (naviAssistManager != null) {
            naviAssistManager.pauseVoiceAssistant();
        }
        if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            RpcPoiBaseInfo currentStartPoi = null;
            DIDILocation latestCarInfo = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (latestCarInfo != null) {
                currentStartPoi = new RpcPoiBaseInfo();
                currentStartPoi.lat = latestCarInfo.getLatitude();
                currentStartPoi.lng = latestCarInfo.getLongitude();
            }
            AssistantOmegaReport.didiAssistantCloseReport(currentStartPoi, PageName.getPageNameForOmega(curPage), driverId, mCurSessionId, 4);
            removeDidiVoicePresenter(didiVoicePresenters.get(curPage));
        }
    }


    /**
     * Pass-through to the engine; does nothing when no engine exists.
     */
    public void requestReadyToListeningText() {
        if (naviAssistManager != null) {
            naviAssistManager.requestReadyToListeningText();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean getLastActualRecordPermissionFlag() {
        return lastActualRecordPermissionFlag;
    }

    /**
     * Decrements the scene count and tears down once it reaches zero, clamping negatives. Example:
     * after two enterVAScene calls the first quit leaves 1 and does nothing, and the second leaves
     * 0, destroys the engine and releases the singleton.
     */
    public void quitVAScene(String flag) {
        mVoiceSceneCount--;
        logDebug("quitVAScene:mVoiceSceneCount:" + mVoiceSceneCount);
        if (mVoiceSceneCount <= 0) {
            mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
    }

    /**
     * Destroys the engine and detaches the lifecycle observer, but keeps the maps and the
     * singleton. Clearing the flag lets the next initVoiceassist run in full.
     */
    public void quitVoiceassist() {
        logDebug("quitVoiceassist");
        if (naviAssistManager != null) {
            naviAssistManager.destroy();
        }

        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        mInitVoiceassist = false;
        wakeScenePresenter = null;
    }


    /**
     * Every entry raises the count; the "navi_page" source also marks self navigation on the
     * instance returned by getInstance.
     */
    public void enterVAScene(String flag) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "source = " + flag);
        mVoiceSceneCount++;
        if ("navi_page".equals(flag)) {
            getInstance().mIsOnSelfNavigation = true;
        }
    }




    /**
     * Asks the SPI download provider for resources and runs the runnable only on success. A
     * failure is only logged, so the runnable never runs in that case.
     */
    public void ensureIsAssistantReady(Context appContext, Runnable runnable) {

        SpiLoader.getInstance().getDownloadProvider().downloadRes(appContext, new DownloadResCallBack() {
            @Override
            public void onSuccess(String s, String s1) {
                logDebug("download res success");
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailure(Exception e, int i) {
                logDebug("download res onFailure");
            }

            @Override
            public void onProgress(long l, long l1) {
                logDebug("download res l=" + l + " l1=" + l1);
            }
        });

    }

    /**
     * Manual wake-up through the engine; openVoiceAssistant below passes the permission-check
     * choice on.
     */
    public void clickOpenVoiceAssistant() {
        logDebug("clickOpenVoiceAssistant");
        if (naviAssistManager != null) {
            naviAssistManager.manualWakeUpVoiceAssistant();
        }
    }

    public void openVoiceAssistant(boolean checkPermission) {
        logDebug("openVoiceAssistant");
        if (naviAssistManager != null) {
            naviAssistManager.manualWakeUpVoiceAssistant(checkPermission);
        }
    }


    /**
     * Code 2 cancels the current dialogue, and the quit sound plays even without an engine. Every
     * code then sends a close report with the current page and session id.
     */
    public void closeVoiceAssistant(int code, @Nullable Context context) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "closeVoiceAssistant:" + code + "state=" + getState());
        if (code == 2) {
            if (naviAssistManager != null) {
                naviAssistManager.cancelVoiceAssistant();
                // State is read after cancelling; the engine restarts only if it is still ready to
                // listen, listening or broadcasting, otherwise an error report is sent.
                if (getState() == State.READYTOLISTEN || getState() == State.LISTENING
                        || getState() == State.BROADCASTRESULT) {
                    naviAssistManager.startVoiceAssistant();
                } else {
                    AssistantOmegaReport.didiAssistanceReportError(1, "cancelVoiceAssistant not is listenering");
                }
            }
            logDebug("interruptMultiTurnDialogue for click");
            VATTsPlayer.getInstance().playVoiceAssistText(new VATtsText(0
                    , "", "navi/voiceassist_quit.wav", ""), null);
        }

        RpcPoiBaseInfo currentStartPoi = null;
        // The reported position stays null when no context is given or there is no fix.
        if (context != null) {
            DIDILocation currentCarLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (currentCarLocation != null) {
                currentStartPoi = new RpcPoiBaseInfo();
                currentStartPoi.lat = currentCarLocation.getLatitude();
                currentStartPoi.lng = currentCarLocation.getLongitude();
            }
        }
        AssistantOmegaReport.didiAssistantCloseReport(currentStartPoi, PageName.getPageNameForOmega(curPage), driverId, mCurSessionId, code);
    }

    /**
     * Pass-through; the callback is never invoked here when no engine exists.
     */
    public void requestBubbleContent(IContentReady iContentReady) {
        if (naviAssistManager != null) {
            naviAssistManager.requestBubbleContent(iContentReady);
        }
    }

    /**
     * Returns null when the current page has no presenter.
     */
    public String getCurrentSpeakingText() {
        if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            return didiVoicePresenters.get(curPage).getCurrentSpeakingText();
        }

        return null;
    }


    /**
     * Ignores a null presenter, and does nothing before init or after release. Listening text is
     * taken in order from the wake scene's custom text, then the page's ready-to-listen text, then
     * the default text.
     */
    public void setDidiVoiceViewPresenter(final String from, DidiVoiceViewPresenter presenter, boolean clickFlag, final IHintSoundPlayDone playDone) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "setDidiVoiceViewPresenter:" + from + ", manual:" + clickFlag + " presenter=" + presenter);
        if (presenter == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "ERROR setDidiVoiceViewPresenter but presenter is null");
            return;
        }
        if (didiVoicePresenters != null && mInitVoiceassist) {

            String listeningText = "";
            if (presenter.getWakeScene() != null) {
                listeningText = presenter.getWakeScene().getCustomListeningContents();
            }
            if (TextUtils.isEmpty(listeningText)) {
                listeningText = NaviAssistHintContent.getInstance().getReadyToListeningContents(from);
            }
            if (TextUtils.isEmpty(listeningText)) {
                listeningText = NaviAssistHintContent.getInstance().getDefaultListeningContents();
            }
            presenter.updateListeningTipsContent(listeningText);
            // Stored under curPage, not under from, so removal and lookups follow the current
            // page.
            didiVoicePresenters.put(curPage, presenter);

            WakeScene wakeScene = presenter.getWakeScene();
            // A guide sound plays only for wake-ups without a wake scene: the chime for a click,
            // and the engine's guide tip, or a fixed fallback text when no engine exists, for
            // voice.
            if (wakeScene == null) {
                VATtsText text;
                if (clickFlag) {
                    text = new VATtsText(0, "", DING_PATH, "");
                } else {
                    text = new VATtsText(0, naviAssistManager == null ? "在呢" : naviAssistManager.requestGuideTip(), "", "");
                }
                text.setGuideVoice(true);
                // playDone is invoked only from the TTS completion callback, so a wake-up with a
                // wake scene never calls it here.
                VATTsPlayer.getInstance().playVoiceAssistText(text, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {
                        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "playDone.playDone()");
                        if (playDone != null) {
                            playDone.playDone();
                        }
                    }
                });
            }

            if (wakeScenePresenter != null) {
                WakeScene pendingWakeScene = wakeScenePresenter.getWakeScene();
                String pendingWakeScenePageName = wakeScenePresenter.getPageName();
                // Scenes are compared by reference, so a pending presenter whose scene is null
                // also matches a presenter without a scene. The page name must equal from.
                if (pendingWakeScene == wakeScene && TextUtils.equals(pendingWakeScenePageName, from)) {
                    wakeScenePresenter.setWakeScenePresenter(presenter);
                }
            }
        }
    }

    /**
     * Pushes multi-turn tip text into the current page's view, with optional fading.
     */
    public void updateTipsContent(String content, boolean fade) {
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null) {
            DidiVoiceViewPresenter didiVoiceViewPresenter = didiVoicePresenters.get(curPage);
            if (didiVoiceViewPresenter != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "updateTipsContent content=" + content);
                didiVoiceViewPresenter.updateListeningContentInMultiTurn(content, fade);
            }
        }

    }

    public void enterWakeScene(Context context, String pageName, WakeScene scene, @Nullable VATtsText vaTtsText) {
        enterWakeScene(context, pageName, scene, vaTtsText, null);
    }

    /**
     * Bails out on an empty page, a null scene or context, or released maps. Otherwise it cancels
     * the current dialogue and enters the scene with the page's presenter, which may be null,
     * replacing any pending wake scene presenter.
     */
    public void enterWakeScene(Context context, String pageName, WakeScene scene, @Nullable VATtsText vaTtsText, @Nullable Bundle ext) {
        logDebug("enterWakeScene pageName=" + pageName + " wakeScene=" + scene + " context=" + context);
        if (TextUtils.isEmpty(pageName) || scene == null || context == null || didiVoicePresenters == null) {
            return;
        }

        DidiVoiceViewPresenter presenter = didiVoicePresenters.get(pageName);
        if (naviAssistManager != null) {
            naviAssistManager.cancelVoiceAssistant();
        }
        WakeSceneDispatcher.WakeSceneParams param;
        // Only change-route and navigation-yaw scenes carry the TTS text; other scenes ignore
        // vaTtsText.
        if (scene.isChangeRouteWakeScene()) {
            WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteParam = new WakeSceneDispatcher.ChangeRouteWakeSceneParams();
            changeRouteParam.vaTtsText = vaTtsText;
            param = changeRouteParam;
        } else if (scene.isNaviYawWakeScene()) {
            WakeSceneDispatcher.NaviYawWakeSceneParams naviYawParam = new WakeSceneDispatcher.NaviYawWakeSceneParams();
            naviYawParam.vaTtsText = vaTtsText;
            param = naviYawParam;
        } else {
            param = new WakeSceneDispatcher.WakeSceneParams();
        }
        // Extras are attached whatever the scene type.
        param.extraBundle = ext;
        wakeScenePresenter = WakeSceneDispatcher.enter(context, pageName, scene, param, presenter);
    }

    public void quitWakeScene(String pageName, WakeScene scene, boolean needRestart) {
        // Acts only when the module is initialised, pageName is the current page and the pending
        // scene is this exact scene object.
        boolean inWakeSceneResult = isInWakeScene(pageName, scene);
        logDebug("quitWakeScene inWakeScene =" + inWakeSceneResult);
        if (inWakeSceneResult) {
            wakeScenePresenter.quit();

            // A restart closes the view with reason 3, quits the current presenter, stops TTS if a
            // result is being broadcast, cancels the engine and posts RestartEvent.
            if (needRestart) {
                // During a voice traffic report the view is kept and no restart steps run.
                if (isInVoiceReportTraffic()) {
                    logDebug("quitWakeScene no removeView for in isInVoiceReportTraffic");
                } else {
                    getInstance().removeDidiVoiceView(pageName, 3);
                    if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
                        didiVoicePresenters.get(curPage).quit(3);
                    }

                    // The state is checked before cancelling, because the cancel changes it.
                    if (getState() == State.BROADCASTRESULT) {
                        VATTsPlayer.getInstance().stopTts();
                    }
                    if (naviAssistManager != null) {
                        naviAssistManager.cancelVoiceAssistant();
                    }

                    EventBus.getDefault().post(new RestartEvent());
                }
            }
        }
        // Cleared even when the scene did not match, so any call drops the pending wake scene.
        wakeScenePresenter = null;
    }

    public void quitWakeScene(String pageName, WakeScene scene) {
        quitWakeScene(pageName, scene, true);
    }

    /**
     * Attaches the host only when a wake scene presenter exists; the page and scene are checked
     * for presence, not matched against the pending scene.
     */
    public void registerWakeSceneHost(String pageName, WakeScene scene, IWakeSceneHost wakeSceneHost) {
        logDebug(" registerWakeSceneHost pageName=" + pageName + " wakeScene=" + scene + " host=" + wakeSceneHost);
        if (!TextUtils.isEmpty(pageName) && scene != null && wakeSceneHost != null && wakeScenePresenter != null) {
            wakeScenePresenter.wakeSceneHost = wakeSceneHost;
        }
    }

    /**
     * True only if the module is initialised, pageName equals curPage and the pending presenter's
     * scene is the same object as scene.
     */
    public boolean isInWakeScene(String pageName, WakeScene scene) {
        if (!getIsInitVoiceassist()) {
            logDebug("isInWakeScene false for uninit");
            return false;
        }
        if (!TextUtils.equals(pageName, curPage)) {
            logDebug("isInWakeScene false for pageName=" + pageName + " mCurPage=" + curPage);
            return false;
        }
        boolean inWakeScene = false;
        if (wakeScenePresenter != null) {
            WakeScene pendingWakeScene = wakeScenePresenter.getWakeScene();
            inWakeScene = pendingWakeScene != null && pendingWakeScene == scene;
        }

        return inWakeScene;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DidiVoiceViewPresenter exchangePortrailAndLandscape(String from, DidiVoiceView didiVoiceView) {
        logDebug("exchangePortrailAndLandscape pageName=" + from + " didiVoiceView=" + didiVoiceView);
        if (didiVoiceView == null || TextUtils.isEmpty(from) || didiVoicePresenters == null) {
            return null;
        }
        DidiVoiceViewPresenter presenter = didiVoicePresenters.get(from);
        if (presenter != null) {
            didiVoiceView.bindPresenter(presenter);
            return presenter;
        }
        return null;
    }


    /**
     * Switches the page key and stores the listener under it; a null listener is stored as well,
     * which makes hasActiveUiListener false for that page.
     */
    public void setCurPage(String from, VoiceAssistUIListener uiListener) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "setCurPage:" + from);
        this.curPage = from;
        if (uiListeners != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "put uilistener :" + uiListener);
            uiListeners.put(curPage, uiListener);
        }
    }

    public String getCurPage() {
        return curPage;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public VoiceAssistUIListener getCurrentUiListener() {
        // Null when the map is released or the page key is empty.
        if (uiListeners != null && !TextUtils.isEmpty(curPage)) {
            return uiListeners.get(curPage);
        }
        return null;
    }

    public VoiceAssistUIListener getUiListener(String from) {
        if (TextUtils.isEmpty(from)) {
            return null;
        }
        if (uiListeners != null) {
            return uiListeners.get(from);
        }
        return null;
    }

    /**
     * Stores null instead of removing the key, so lookups for that page return null while the key
     * stays in the map.
     */
    public void clearUiListener(String from) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "clearUiListener:" + from);
        if (uiListeners != null) {
            uiListeners.put(from, null);
        }
    }


    /**
     * Counts ready-to-listen, listening and text-sent states as listening or thinking.
     */
    public boolean isInVoiceListeningThinking() {
        logDebug("isInVoiceListeningThinking state=" + getState());
        if (naviAssistManager != null) {
            State state = getState();
            return state == State.READYTOLISTEN
                    || state == State.LISTENING || state == State.SENTTEXT;
        } else {
            return false;
        }
    }

    /**
     * True only while a result is being broadcast.
     */
    public boolean isInVoiceSpeaking() {
        logDebug("isInVoiceSpeaking state=" + getState());
        if (naviAssistManager != null) {
            State state = getState();
            return state == State.BROADCASTRESULT;
        } else {
            return false;
        }
    }

    /**
     * True when the engine is idle, which is the state in which the wake word is watched.
     */
    public boolean isWatchingWakeupWord() {

        logDebug("isWatchingWakeupWord state=" + getState());
        if (naviAssistManager != null) {
            return getState() == State.IDLE;
        } else {
            return false;
        }
    }

    /**
     * Null when the experiment toggle was off at construction.
     */
    public String getVoiceNoParallelroad() {
        return voiceNoParallelroad;
    }

    public String getVoiceNoBridgeroad() {
        return voiceNoBridgeroad;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void removeDidiVoicePresenter(DidiVoiceViewPresenter presenter) {
        if (didiVoicePresenters != null) {
            String pageToRemove = null;
            for (String page : didiVoicePresenters.keySet()) {
                if (TextUtils.isEmpty(page)) {
                    continue;
                }
                DidiVoiceViewPresenter presenterInner = didiVoicePresenters.get(page);
                if (presenterInner == presenter) {
                    pageToRemove = page;
                }
            }

            if (!TextUtils.isEmpty(pageToRemove)) {
                presenter.markRemoved();
                didiVoicePresenters.remove(pageToRemove);
                logDebug("removeDidiVoicePresenter by presenter success");
            }
        }

    }

    /**
     * Closes the current page's view with the given reason.
     */
    public void removeDidiVoiceView(int reason) {
        removeDidiVoiceView(curPage, reason);
    }

    /**
     * Only logs when the page has no presenter.
     */
    public void removeDidiVoiceView(String pageName, int reason) {
        if (didiVoicePresenters != null && didiVoicePresenters.get(pageName) != null) {
            didiVoicePresenters.get(pageName).removeDidiVoiceView(reason);
        } else {
            logDebug("removeDidiVoiceView with page failed");
        }
    }

    /**
     * With a null presenter, falls back to the current page's presenter.
     */
    public void removeDidiVoiceView(DidiVoiceViewPresenter didiVoiceViewPresenter, int closeVoiceViewRson) {

        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.removeDidiVoiceView(closeVoiceViewRson);
        } else {
            removeDidiVoiceView(curPage, closeVoiceViewRson);
        }


    }

    /**
     * Passes the permission result to the orange presenter for the current page, if it is a
     * BaseOrangePresenter.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(curPage);
        if (presenter instanceof BaseOrangePresenter) {
            ((BaseOrangePresenter) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The restart decision is taken from the state before cancelling: BACKGROUND or NONE means no
     * restart. Example: in LISTENING the view is closed with reason 4, the engine is cancelled and
     * then started with {"useMic": useMic}, returning true; in BACKGROUND it is only cancelled and
     * false is returned.
     */
    public boolean removeVoiceViewAndRestart(boolean useMic) {
        NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "removeVoiceViewAndRestart");
        boolean isNeedRestart = true;
        if (naviAssistManager != null) {
            State currentState = getState();
            if (currentState == State.BACKGROUND || currentState == State.NONE) {
                isNeedRestart = false;
            }
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "currentState=" + currentState + " isNeedRestart=" + isNeedRestart);
        }

        if (getIsInitVoiceassist()) {
            removeDidiVoiceView(4);
            if (naviAssistManager != null) {
                naviAssistManager.cancelVoiceAssistant();

                if (isNeedRestart) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("useMic", useMic);
                    naviAssistManager.startVoiceAssistant(params);
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * Null when no wake scene is pending.
     */
    public WakeScene getCurrentWakeScene() {
        return wakeScenePresenter == null ? null : wakeScenePresenter.getCurrentWakeScene();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isInMultiTurnDialogue() {
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            return didiVoicePresenters.get(curPage).isInMultiTurnDialogue();
        }
        return false;
    }

    /**
     * Derived from the scene count rather than stored separately.
     */
    public boolean getIsOnSelfDrivingScene() {
        return mVoiceSceneCount > 0;
    }

    /**
     * Delivered by EventBus while registered, from initVoiceassist until releaseCallbacks; the
     * current page's listener is told that the multi-turn dialogue has finished.
     */
    @Subscribe
    public void onMultiTurnFinishEvent(MultiTurnFinishEvent event) {
        if (uiListeners != null && !TextUtils.isEmpty(curPage)) {
            VoiceAssistUIListener uiListener = uiListeners.get(curPage);
            if (uiListener != null) {
                uiListener.onMultiTurnFinish();
            }
        }
    }

    /**
     * Active means the current page has a presenter.
     */
    public boolean isInActive() {
        return !TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null;
    }

    /**
     * False after release or when the current page's listener is missing or was cleared.
     */
    public boolean hasActiveUiListener() {
        if (uiListeners == null) {
            return false;
        }
        return uiListeners.get(curPage) == null ? false : true;
    }

    public void setStartPoi(RpcPoiBaseInfo startPoi) {
        this.startPoi = startPoi;
    }

    /**
     * A fix of exactly (0, 0) is ignored. An existing start point object is changed in place, so a
     * POI set through the other overload has its lat and lng overwritten.
     */
    public void setStartPoi(double lat, double lon) {
        if (lat == 0 && lon == 0) {
            return;
        }

        if (startPoi == null) {
            startPoi = new RpcPoiBaseInfo();
        }

        startPoi.lat = lat;
        startPoi.lng = lon;
    }

    public void setEndPoi(RpcPoiBaseInfo endPoi) {
        this.endPoi = endPoi;
    }

    /**
     * Sets the end point exactly as setEndPoi does.
     */
    public void setEndPoiFromSelfHome(RpcPoiBaseInfo endPoi) {
        this.endPoi = endPoi;
    }

    /**
     * Ignores (0, 0) and sets the end point only when none is set yet, so an earlier end point is
     * never replaced here.
     */
    public void setEndPoiFromSelfNavi(final double inputLatitude, final double inputLongitude) {
        if (inputLatitude == 0 && inputLongitude == 0) {
            return;
        }

        if (endPoi == null) {
            final RpcPoiBaseInfo startPointBaseInfo = new RpcPoiBaseInfo();
            startPointBaseInfo.lat = inputLatitude;
            startPointBaseInfo.lng = inputLongitude;
            this.endPoi = startPointBaseInfo;
        }
    }

    /**
     * True only when keep_listen is 1 and executResult exists with exeStatus 0; keep_listen 1 with
     * exeStatus 1 or a missing executResult gives false.
     */
    public boolean shouldContinueMultiTurn(ActionResult actionResult) {
        if (actionResult == null) {
            return false;
        } else if (actionResult.keep_listen == 1) {
            return actionResult.executResult == null ? false : actionResult.executResult.exeStatus == 0;
        } else {
            return false;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AbsWakeScenePresenter getWakeScenePresenter() {
        return wakeScenePresenter;
    }

    /**
     * Caches every result, including null. The current presenter enters multi-turn only when
     * keep_listen is 1, while the wake scene presenter receives every result.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void dispatchActionResult(ActionResult actionResult) {
        cachedActionResult = actionResult;
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "cacheActionResult");
            if (actionResult != null && actionResult.keep_listen == 1) {
                didiVoicePresenters.get(curPage).enterMultiTurn(actionResult);
            }
        }
        AbsWakeScenePresenter wakePresenter = getWakeScenePresenter();
        if (wakePresenter != null) {
            wakePresenter.handleActionResult(actionResult);
        }
    }

    /**
     * Clears multi-turn data in the current page's presenter only.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void clearMultiTurnData() {
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            didiVoicePresenters.get(curPage).clearMultiTurnData();
        }
    }


    /**
     * Returns the last dispatched result, which is not cleared when a page or dialogue ends.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ActionResult getCacheActionResult() {
        return cachedActionResult;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ActionResult getMultiTurnData() {
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            return didiVoicePresenters.get(curPage).getMultiTurnData();
        }
        return null;
    }

    @Override
    public void notifyMapReleaseRecorder(long delayMilliSecond) {
        AudioRecordManagerWrapper.isOuterUseRecord = true;
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        logDebug("notifyMapReleaseRecorder allow = " + allowChangeRecordSource);
        if (!allowChangeRecordSource) {
            return;
        }

        if (mInitVoiceassist && naviAssistManager != null) {
            naviAssistManager.notifyMapReleaseRecorder(delayMilliSecond);
        }
    }

    @Override
    public void onRecorderRelease() {
        AudioRecordManagerWrapper.isOuterUseRecord = false;
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        logDebug("onRecorderRelease allow = " + allowChangeRecordSource);
        if (!allowChangeRecordSource) {
            return;
        }

        if (mInitVoiceassist && naviAssistManager != null) {
            naviAssistManager.onRecorderRelease();
        }
    }

    /**
     * Reflects the latest of the two permission callbacks.
     */
    public boolean isPermissionForbidden() {
        return permissionForbidden;
    }

    public String getClientName() {
        // Empty string when the current page's presenter is not a BaseOrangePresenter.
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(curPage);
        if (presenter instanceof BaseOrangePresenter) {
            return (((BaseOrangePresenter) presenter).getClientName());
        } else {
            return "";
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isInVoiceReportTraffic() {
        if (!TextUtils.isEmpty(curPage) && didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            return didiVoicePresenters.get(curPage).isInVoiceReportTraffic();
        }
        return false;
    }

    /**
     * Both speaking views go to the current page's presenter and do nothing without one.
     */
    public void showSpeakingViewNetException(String ttsText) {
        if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            didiVoicePresenters.get(curPage).showSpeakingViewNetException(ttsText);
        }
    }

    public void showSpeakingView(String ttsText) {
        if (didiVoicePresenters != null && didiVoicePresenters.get(curPage) != null) {
            didiVoicePresenters.get(curPage).showSpeakingView(ttsText);
        }
    }

    /**
     * Tears down whatever the scene count is, then resets the count on this now-released object.
     */
    public void quitSelfDrivingHome() {
        logDebug("quitSelfDrivingHome:mVoiceSceneCount:" + mVoiceSceneCount);
        quitVoiceassist();
        releaseCallbacks();
        mVoiceSceneCount = 0;
    }

    /**
     * Decrements the count and clears the self-navigation mark. Full teardown happens only at
     * zero, but the pending wake scene presenter is cleared either way.
     */
    public void quitSelfNavigation() {
        mVoiceSceneCount--;
        logDebug("quitSelfNavigation:mVoiceSceneCount:" + mVoiceSceneCount);
        mIsOnSelfNavigation = false;
        if (mVoiceSceneCount <= 0) {
            mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
        wakeScenePresenter = null;
    }

    /**
     * Login and logout are posted as AssistantAccountEvent on the default bus, with isLogin
     * telling them apart.
     */
    public void onAccountLogin() {
        AssistantAccountEvent assistantAccountEvent = new AssistantAccountEvent();
        assistantAccountEvent.isLogin = true;
        EventBus.getDefault().post(assistantAccountEvent);
    }

    public void onAccountExit() {
        AssistantAccountEvent assistantAccountEvent = new AssistantAccountEvent();
        assistantAccountEvent.isLogin = false;
        EventBus.getDefault().post(assistantAccountEvent);
    }


    public boolean useInnerTtsPlayer() {
        // False when the current page's presenter is not a BaseOrangePresenter.
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(curPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).useInnerTtsPlayer();
        }
        return false;
    }

    public boolean getIsOnSelfNavigation() {
        return mIsOnSelfNavigation;
    }

    public boolean getIsInitVoiceassist() {
        return mInitVoiceassist;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public long getWakeSceneRetainTime() {
        if (!getIsInitVoiceassist()) {
            logDebug("isInWakeScene false for uninit");
            return -1;
        }
        if (wakeScenePresenter != null) {
            return wakeScenePresenter.getWakeSceneRetainTime();
        }
        return -1;
    }

    public int getAssistantProductId() {
        // 0 when the current page has no BaseOrangePresenter.
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(curPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).getAssistantProductId();
        }
        return 0;
    }

    /**
     * Returns null for missing or empty text. Each non-null attribute colours the range from
     * location to location + length. Example: "Turn left now" with location 5, length 4 and color
     * "#FF0000" makes "left" red.
     */
    public SpannableStringBuilder getBubbleContents(TextContent textContent) {
        if (textContent == null || TextUtils.isEmpty(textContent.text)) {
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "getBubbleContents null");
            return null;
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "getBubbleContents:" + textContent.text + ", " + textContent.attributes);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(textContent.text);
        if (textContent.attributes != null) {
            for (int i = 0; i < textContent.attributes.size(); i++) {
                TextAttribute textAttribute = textContent.attributes.get(i);
                if (textAttribute != null) {
                    NaviAssistantLogger.getInstance().log2sd(TAG_TITLE + VoiceManager.class.getSimpleName(), "textAttribute.location = " + textAttribute.location + ", textAttribute.length = " + textAttribute.length + ", textAttribute.color = " + textAttribute.color);
                    // Color.parseColor throws IllegalArgumentException for an unknown colour
                    // string, and setSpan throws when the range runs past the text.
                    int color = Color.parseColor(textAttribute.color);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    // With exclusive-exclusive spans, text inserted at either edge of the range is
                    // not coloured.
                    ssb.setSpan(foregroundColorSpan, textAttribute.location, textAttribute.location + textAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }

}
