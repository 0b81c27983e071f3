/*
 * Connects a page's orange assistant entry view to the shared VoiceManager and NaviAssistManager
 * singletons, and drives the assistant through the page lifecycle. A page first registers its
 * uiListener with VoiceManager under its page name. Wake-ups then arrive on that listener, attach
 * the voice overlay and set the view's state. Voice actions come back through cacheActionExecutor:
 * it handles a fixed set of action names itself and passes the rest to the host's mActionExecutor.
 * Lifecycle calls (onCreate, initVoiceAssist, onPause/onResume, onHide/onShow, onDestroy) register
 * and unregister the listener, pause and resume the engine, and re-push the executor and POIs,
 * since those singletons are shared between pages.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class DefaultOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {
    /**
     * Static, so one click-debounce timestamp is shared by every presenter instance in the
     * process. It starts at 0, so the very first click always passes isFastDoubleClick.
     */
    public static long lastClickTime;
    /**
     * Final and created in each constructor. onDestroy compares VoiceManager's registered listener
     * to this exact instance by identity before clearing it.
     */
    public final VoiceAssistUIListener uiListener;

    /**
     * The flag is passed straight to VoiceManager: performOrangeViewClick leads here with true,
     * performOrangeViewWake with false.
     */
    public void openVoiceAssist(boolean checkPermission) {
        VoiceManager.getInstance().openVoiceAssistant(checkPermission);
    }

    /**
     * Hook checked in cacheActionExecutor before an action is forwarded to mActionExecutor.
     * Returning false makes the action fail with a fixed failure TTS. The default allows
     * everything.
     */
    public boolean isAllowedAction(ActionResult actionResult) {
        return true;
    }

    /**
     * Hook checked only after mActionExecutor reports exeStatus 0. Returning false turns that
     * result into exeStatus 3 before it is reported.
     */
    public boolean isAllowedBroadCast(ActionResult actionResult) {
        return true;
    }

    /**
     * Hook run both when dismissVoiceView detaches the overlay and when the user quits the overlay
     * (onQuitView in wakeUp).
     */
    public void onQuitViewInner() {
    }

    @Override
    public void onSettingDisable() {
    }

    @Override
    public void onSettingEnable() {
    }

    /**
     * Hook run last in a successful wakeUp, after the overlay is attached and the operation event
     * is reported.
     */
    public void onWakeupInner() {
    }

    /**
     * Hook run after the caller's IHintSoundPlayDone, once VoiceManager signals that the wake-up
     * hint sound has finished.
     */
    public void onWelcomePlayDone() {
    }

    /**
     * Returns true when the previous accepted click was less than 1000 ms ago, and does not move
     * lastClickTime in that case. Example: lastClickTime 10000, click at 10400 gives elapsed 400,
     * so true; click at 11100 gives elapsed 1100, so false and lastClickTime becomes 11100.
     */
    public static boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;
        // An elapsed time of 0 (same millisecond) or a negative one (clock moved back) counts as a
        // new click and resets the timestamp.
        if (0 < elapsed && elapsed < 1000) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * The close report is sent from the detach callback. releaseFocus decides whether audio
     * focus is released, and onQuitViewInner always runs.
     */
    public final void dismissVoiceView(boolean releaseFocus) {
        // The report is built inside the Runnable, so it is sent only when the helper runs that
        // callback, not at the moment this method is called.
        DidiVoiceViewAttachHelper.detachDidiVoiceView(this.mAttachViewGroup, new Runnable() {
            @Override
            public final void run() {
                AssistantOmegaReport.didiAssistantCloseReport(null,
                        PageName.getPageNameForOmega(DefaultOrangePresenter.this.mCurrentPageName),
                        UserInfos.getInstance().getProvider().getUserId(), VoiceManager.getInstance().mCurSessionId, 4);
            }
        });
        // onPause passes true here; onDestroy and onHide pass false, and onHide releases focus
        // separately after a 500 ms delay.
        if (releaseFocus) {
            releaseAudioFocus();
        }
        onQuitViewInner();
    }

    /**
     * Each constructor must assign the final uiListener. The anonymous listener here matches the
     * one in the three-argument constructor, so a change to one listener must be made in both.
     */
    public DefaultOrangePresenter(Context context, String pageName) {
        super(context, pageName);
        this.uiListener = new VoiceAssistUIListener() {

            @Override
            public void wakeUp(final boolean isClickWakeUp, final IHintSoundPlayDone iHintSoundPlayDone) {
                // Wake-up work is posted to mHandler, so the checks and view changes run on that
                // handler's thread, in order with other posted tasks.
                DefaultOrangePresenter.this.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // isInit is set by initVoiceAssist and cleared by onDestroy, so a wake-up
                        // posted before destruction but run after it is dropped here.
                        if (!DefaultOrangePresenter.this.isInit) {
                            DefaultOrangePresenter.this.log("wakeup return for is Destroy");
                        } else if (!TextUtils.equals(DefaultOrangePresenter.this.mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                            DefaultOrangePresenter.this.log("wakeup return for is pause");
                        } else {
                            // Order matters below: the host is told first, listening hints are
                            // fetched if missing, the overlay is attached, the view goes to status
                            // 1, and then the overlay presenter is handed to VoiceManager together
                            // with the hint-sound callback.
                            if (DefaultOrangePresenter.this.mCallBack != null) {
                                DefaultOrangePresenter.this.log("mCallBack onWakeup");
                                DefaultOrangePresenter.this.mCallBack.onWakeup();
                            }
                            DefaultOrangePresenter.this.requestListeningContentIfNeed();
                            DefaultOrangePresenter.this.log("onWakeup");
                            // mContext is cast to Activity, so a wake-up requires the presenter to
                            // have been built with an Activity context.
                            DidiVoiceViewPresenter attachDidiVoiceView = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) DefaultOrangePresenter.this.mContext, DefaultOrangePresenter.this.mAttachViewGroup, false, false, false, 0, DefaultOrangePresenter.this.mCurrentPageName, new SimpleDidiVoiceListener() {

                                @Override
                                public void onQuitView(IDidiVoiceView iDidiVoiceView, int i) {
                                    super.onQuitView(iDidiVoiceView, i);
                                    // The quit code i is forwarded unchanged to VoiceManager.
                                    // handleStateChanged then replaces status 1 with the state
                                    // computed from hide, call and permission flags.
                                    VoiceManager.getInstance().closeVoiceAssistant(i, DefaultOrangePresenter.this.mContext);
                                    DefaultOrangePresenter.this.handleStateChanged();
                                    if (DefaultOrangePresenter.this.mCallBack != null) {
                                        DefaultOrangePresenter.this.log("onQuitView");
                                        DefaultOrangePresenter.this.mCallBack.onQuitView();
                                    }
                                    DefaultOrangePresenter.this.onQuitViewInner();
                                }
                            }, null);
                            // Status 1 is the state in which handleEvent ignores further clicks,
                            // so the entry cannot open the assistant twice while the overlay is
                            // up.
                            DefaultOrangePresenter.this.setStatus(1);
                            VoiceManager.getInstance().setDidiVoiceViewPresenter(DefaultOrangePresenter.this.mCurrentPageName, attachDidiVoiceView, isClickWakeUp, new IHintSoundPlayDone() {

                                @Override
                                public void playDone() {
                                    // The caller's callback may be null. It runs before the
                                    // onWelcomePlayDone hook.
                                    IHintSoundPlayDone done = iHintSoundPlayDone;
                                    if (done != null) {
                                        done.playDone();
                                    }
                                    DefaultOrangePresenter.this.onWelcomePlayDone();
                                }
                            });
                            // The page id sent here is the same Omega page name that getPageId
                            // returns.
                            BIProviderLoader.getInstance().reportOperationEvent(DefaultOrangePresenter.this.mContext, 5, getPageId(), 0, "", null);
                            DefaultOrangePresenter.this.onWakeupInner();
                        }
                    }
                });
            }

            @Override
            public String getPageId() {
                return PageName.getPageNameForOmega(DefaultOrangePresenter.this.mCurrentPageName);
            }

            @Override
            public Latlng getMapCenter() {
                return DefaultOrangePresenter.this.getHostMapCenter();
            }

            @Override
            public String getDriverId() {
                return UserInfos.getInstance().getProvider().getUserId();
            }

            @Override
            public String getLinkName() {
                return "";
            }

            @Override
            public RpcPoiBaseInfo getCurLatLng() {
                RpcPoiBaseInfo rpcPoiBaseInfo;
                // Returns null when the location SDK has no last known fix. Otherwise only lat and
                // lng are filled in on a fresh RpcPoiBaseInfo.
                DIDILocation lastKnownLocation = DIDILocationManager.getInstance(DefaultOrangePresenter.this.mContext).getLastKnownLocation();
                if (lastKnownLocation != null) {
                    rpcPoiBaseInfo = new RpcPoiBaseInfo();
                    rpcPoiBaseInfo.lat = lastKnownLocation.getLatitude();
                    rpcPoiBaseInfo.lng = lastKnownLocation.getLongitude();
                } else {
                    rpcPoiBaseInfo = null;
                }
                return rpcPoiBaseInfo;
            }

            @Override
            public String getUiSourcePage() {
                return DefaultOrangePresenter.this.mCurrentPageName;
            }

            @Override
            public void audioPermissionForbiden(boolean z) {
                // The view state is recomputed first, so with no record permission it moves to 300
                // before the host callback is told.
                DefaultOrangePresenter.this.handleStateChanged();
                if (DefaultOrangePresenter.this.mCallBack != null) {
                    DefaultOrangePresenter.this.mCallBack.audioPermissionForbiden(z);
                }
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean z) {
                DefaultOrangePresenter.this.handleStateChanged();
            }

            @Override
            public void onMultiTurnFinish() {
            }
        };
    }

    /**
     * Same listener as the two-argument constructor; the only difference is that the fragment is
     * passed to the base class.
     */
    public DefaultOrangePresenter(Context context, String pageName, @Nullable Fragment fragment) {
        super(context, pageName, fragment);
        this.uiListener = new VoiceAssistUIListener() {

            @Override
            public void wakeUp(final boolean isClickWakeUp, final IHintSoundPlayDone iHintSoundPlayDone) {
                // Posted to mHandler for the same reasons as in the other constructor: the isInit
                // and current-page checks drop stale or background wake-ups.
                DefaultOrangePresenter.this.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!DefaultOrangePresenter.this.isInit) {
                            DefaultOrangePresenter.this.log("wakeup return for is Destroy");
                        } else if (!TextUtils.equals(DefaultOrangePresenter.this.mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                            DefaultOrangePresenter.this.log("wakeup return for is pause");
                        } else {
                            if (DefaultOrangePresenter.this.mCallBack != null) {
                                DefaultOrangePresenter.this.log("mCallBack onWakeup");
                                DefaultOrangePresenter.this.mCallBack.onWakeup();
                            }
                            DefaultOrangePresenter.this.requestListeningContentIfNeed();
                            DefaultOrangePresenter.this.log("onWakeup");
                            // Requires mContext to be an Activity, as in the other constructor.
                            DidiVoiceViewPresenter attachDidiVoiceView = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) DefaultOrangePresenter.this.mContext, DefaultOrangePresenter.this.mAttachViewGroup, false, false, false, 0, DefaultOrangePresenter.this.mCurrentPageName, new SimpleDidiVoiceListener() {

                                @Override
                                public void onQuitView(IDidiVoiceView iDidiVoiceView, int i) {
                                    super.onQuitView(iDidiVoiceView, i);
                                    // Closes the assistant with the quit code, recomputes the view
                                    // state, then notifies the host and the onQuitViewInner hook.
                                    VoiceManager.getInstance().closeVoiceAssistant(i, DefaultOrangePresenter.this.mContext);
                                    DefaultOrangePresenter.this.handleStateChanged();
                                    if (DefaultOrangePresenter.this.mCallBack != null) {
                                        DefaultOrangePresenter.this.log("onQuitView");
                                        DefaultOrangePresenter.this.mCallBack.onQuitView();
                                    }
                                    DefaultOrangePresenter.this.onQuitViewInner();
                                }
                            }, null);
                            // Marks the entry as active so that handleEvent ignores clicks until a
                            // later handleStateChanged resets the status.
                            DefaultOrangePresenter.this.setStatus(1);
                            VoiceManager.getInstance().setDidiVoiceViewPresenter(DefaultOrangePresenter.this.mCurrentPageName, attachDidiVoiceView, isClickWakeUp, new IHintSoundPlayDone() {

                                @Override
                                public void playDone() {
                                    IHintSoundPlayDone done = iHintSoundPlayDone;
                                    if (done != null) {
                                        done.playDone();
                                    }
                                    DefaultOrangePresenter.this.onWelcomePlayDone();
                                }
                            });
                            // Reports the wake-up operation event with this page's Omega name.
                            BIProviderLoader.getInstance().reportOperationEvent(DefaultOrangePresenter.this.mContext, 5, getPageId(), 0, "", null);
                            DefaultOrangePresenter.this.onWakeupInner();
                        }
                    }
                });
            }

            @Override
            public String getPageId() {
                return PageName.getPageNameForOmega(DefaultOrangePresenter.this.mCurrentPageName);
            }

            @Override
            public Latlng getMapCenter() {
                return DefaultOrangePresenter.this.getHostMapCenter();
            }

            @Override
            public String getDriverId() {
                return UserInfos.getInstance().getProvider().getUserId();
            }

            @Override
            public String getLinkName() {
                return "";
            }

            @Override
            public RpcPoiBaseInfo getCurLatLng() {
                RpcPoiBaseInfo rpcPoiBaseInfo;
                // Null when no last known location exists; only latitude and longitude are copied.
                DIDILocation lastKnownLocation = DIDILocationManager.getInstance(DefaultOrangePresenter.this.mContext).getLastKnownLocation();
                if (lastKnownLocation != null) {
                    rpcPoiBaseInfo = new RpcPoiBaseInfo();
                    rpcPoiBaseInfo.lat = lastKnownLocation.getLatitude();
                    rpcPoiBaseInfo.lng = lastKnownLocation.getLongitude();
                } else {
                    rpcPoiBaseInfo = null;
                }
                return rpcPoiBaseInfo;
            }

            @Override
            public String getUiSourcePage() {
                return DefaultOrangePresenter.this.mCurrentPageName;
            }

            @Override
            public void audioPermissionForbiden(boolean z) {
                // Recomputes state before forwarding the forbidden flag to the host, if one is
                // set.
                DefaultOrangePresenter.this.handleStateChanged();
                if (DefaultOrangePresenter.this.mCallBack != null) {
                    DefaultOrangePresenter.this.mCallBack.audioPermissionForbiden(z);
                }
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean z) {
                // Only the view state is refreshed here; the host callback is not told about
                // call-state denials.
                DefaultOrangePresenter.this.handleStateChanged();
            }

            @Override
            public void onMultiTurnFinish() {
            }
        };
    }

    /**
     * Lazily starts the assistant once account settings allow it. Nothing happens if it is already
     * initialised or still not allowed; an existing assistant is never torn down here.
     */
    @Override
    public void onAccountChanged() {
        // A page name, an attach container and a host callback are all required before
        // initialisation can go ahead. The log text only mentions the page name, but any of the
        // three missing causes the return.
        if (TextUtils.isEmpty(this.mCurrentPageName) || this.mAttachViewGroup == null || this.mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        boolean isAllowVoiceAssist = isAllow(this.mContext);
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
        if (isAllowVoiceAssist && !this.isInit) {
            handleStateChanged();
            // With resources already on the device, initialisation gets true. Otherwise it gets
            // false and, if autoDownloadWakeupRes allows it, the presenter waits for VoiceManager
            // to make the assistant ready.
            if (NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
                initVoiceAssist(true);
                return;
            }
            initVoiceAssist(false);
            if (autoDownloadWakeupRes()) {
                VoiceManager.getInstance().ensureIsAssistantReady(this.mContext, new Runnable() {

                    @Override
                    public void run() {
                        // The ready callback can arrive later, so it re-checks isInit (cleared by
                        // onDestroy) and isPaused (set by onPause) before starting the assistant.
                        if (!DefaultOrangePresenter.this.isInit) {
                            DefaultOrangePresenter.this.log("download ok but isInit is false");
                        } else if (DefaultOrangePresenter.this.isPaused) {
                            DefaultOrangePresenter.this.log("download ok but isPaused is false");
                        } else {
                            NaviAssistManager.getInstance(DefaultOrangePresenter.this.mContext).startVoiceAssistant();
                        }
                    }
                });
            }
        }
    }

    /**
     * Each click on the bound view goes through the shared debounce before handleEvent(true). The
     * view is then set to the current state so it matches a state computed before binding.
     */
    @Override
    public void bindView(IAssistantOrangeView iAssistantOrangeView) {
        super.bindView(iAssistantOrangeView);
        this.orangeView = iAssistantOrangeView;
        iAssistantOrangeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!DefaultOrangePresenter.isFastDoubleClick()) {
                    DefaultOrangePresenter.this.handleEvent(true);
                }
            }
        });
        this.orangeView.setStatus(this.mCurrentState);
    }

    @Override
    public String getLogTAG() {
        return "VoiceManager_Default";
    }

    /**
     * Decides what a tap or wake does from mCurrentState. Invisible states and status 1 are
     * ignored. Status 500 (set by handleStateChanged during a call) shows a toast. Any other state
     * either opens the assistant or asks for record permission.
     */
    public void handleEvent(boolean checkPermission) {
        if (!OrangeViewState.isVisibleState(this.mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        int i = this.mCurrentState;
        if (i == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (i == 500) {
            ToastHelper.showShortInfo(this.mContext, "当前通话状态，无法使用语音助手");
        } else {
            PermissionChecker permissionChecker = this.mPermissionCheckerchecker;
            // When either the checker or the helper is missing, the permission step is skipped and
            // the presenter goes straight to opening the assistant.
            if (permissionChecker == null || mPermissionHelper == null || permissionChecker.hasRecordPermission()) {
                tryOpenVoiceAssistOnhandleEvent(checkPermission);
            } else if (!(this.mContext instanceof FragmentActivity)) {
                mPermissionHelper.checkPermissionBySystem((Activity) this.mContext);
            } else if (getHostFragment() != null) {
                log("show permission dialog in fragment");
                mPermissionHelper.checkAndPromptPermission(getHostFragment());
            } else {
                log("show permission dialog");
                mPermissionHelper.checkAndPromptPermission((FragmentActivity) this.mContext);
            }
        }
    }

    /**
     * Derives the view state by priority: hidden gives 200, then call state gives 500, then record
     * permission gives 0 and no permission gives 300. Example: a hidden page during a call gets
     * 200, because the hide check comes first.
     */
    @Override
    public void handleStateChanged() {
        if (this.isHide) {
            setStatus(200);
        } else if (NaviAssistManager.getInstance(this.mContext).isInCallState()) {
            setStatus(500);
        } else {
            PermissionChecker permissionChecker = this.mPermissionCheckerchecker;
            if (permissionChecker == null) {
                log("error handleStateChanged but no mPermissionCheckerchecker");
                // A missing checker is treated the same as missing permission.
                setStatus(300);
            } else if (permissionChecker.hasRecordPermission()) {
                setStatus(0);
            } else {
                setStatus(300);
            }
        }
    }

    /**
     * z is forwarded to VoiceManager.initVoiceassist and to the base class. onAccountChanged
     * passes true when resources are already downloaded.
     */
    @Override
    public void initVoiceAssist(final boolean z) {
        // Set first so that wake-ups and resume logic see the presenter as initialised as soon as
        // the listener is registered further down.
        this.isInit = true;
        // The executor is kept in cacheActionExecutor so onResume and onShow can re-install it on
        // the shared NaviAssistManager when this page comes back.
        this.cacheActionExecutor = new IActionExecutor() {

            @Override
            public void executeAction(ActionResult actionResult) {
                EndPoiData.EndPoi endPoi;
                // A null result or an empty action name is reported as exeStatus 2 without calling
                // the onStartExecuteAction hook.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    ActionExecResult actionExecResult = new ActionExecResult();
                    actionExecResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                // From here on action is non-empty, so the switch on the string cannot throw on
                // null.
                DefaultOrangePresenter.this.onStartExecuteAction(actionResult);
                String action = actionResult.action;
                switch (action) {
                    case "shutdown":
                        // Ends the session with the action's success TTS. The numeric arguments
                        // are passed to OrangeActionExecutor unchanged.
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId, 1, actionResult.actionSuccTts, 0, 1);
                        return;
                    case "show_navi_line":
                    case "navi_poi_func_start": {
                        EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                        // A missing end POI is only logged. The break lets these two actions fall
                        // through to the business executor either way.
                        if (endPoiData == null || (endPoi = endPoiData.end_poi) == null || endPoi.base_info == null) {
                            DefaultOrangePresenter.this.log("NAVI_POI_FUNC_START but no endPOI");
                        }
                        break;
                    }
                    case "chat_broadcast": {
                        // Chat broadcasts always succeed locally with exeStatus 0, so the reply is
                        // spoken without involving the host.
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "turn_on_voice_square": {
                        ActionExecResult actionExecResult3 = new ActionExecResult();
                        // The speech-square page is opened only when isVoiceSquareOpen is true and
                        // a context exists; otherwise exeStatus is 2. setPackage limits the VIEW
                        // intent to this app's own package.
                        if (DefaultOrangePresenter.this.isVoiceSquareOpen()) {
                            if (DefaultOrangePresenter.this.mContext != null) {
                                actionExecResult3.exeStatus = 0;
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                                intent.setPackage(WsgSecInfo.packageName(DefaultOrangePresenter.this.mContext));
                                DefaultOrangePresenter.this.mContext.startActivity(intent);
                            } else {
                                actionExecResult3.exeStatus = 2;
                            }
                        } else {
                            actionExecResult3.exeStatus = 2;
                        }
                        actionResult.executResult = actionExecResult3;
                        OrangeActionExecutor.handleExeStatus(actionExecResult3, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "exception_net_unavailable":
                        // Network failures are reported with the skip TTS instead of a success or
                        // failure TTS.
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId, 3, actionResult.actionSkipTts, 1);
                        return;
                    case "volume_change": {
                        // exeStatus starts at 0 and the setVolume methods receive the same result
                        // object. An empty or unknown direction such as "left" sets 2.
                        ActionExecResult actionExecResult2 = new ActionExecResult();
                        actionExecResult2.exeStatus = 0;
                        String volumeAction = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(volumeAction)) {
                            actionExecResult2.exeStatus = 2;
                        } else {
                            switch (volumeAction) {
                                case "up":
                                    DefaultOrangePresenter.this.setVolumeUp(actionExecResult2);
                                    break;
                                case "max":
                                    DefaultOrangePresenter.this.setVolumeMax(actionExecResult2);
                                    break;
                                case "min":
                                    DefaultOrangePresenter.this.setVolumeMin(actionExecResult2);
                                    break;
                                case "down":
                                    DefaultOrangePresenter.this.setVolumeDown(actionExecResult2);
                                    break;
                                default:
                                    actionExecResult2.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = actionExecResult2;
                        OrangeActionExecutor.handleExeStatus(actionExecResult2, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "bright_change": {
                        // Same pattern as volume: starts at 0, dispatches on up, max, min or down,
                        // and any other or empty value sets 2.
                        ActionExecResult actionExecResult2 = new ActionExecResult();
                        actionExecResult2.exeStatus = 0;
                        String brightAction = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(brightAction)) {
                            actionExecResult2.exeStatus = 2;
                        } else {
                            switch (brightAction) {
                                case "up":
                                    DefaultOrangePresenter.this.setBrightnessUp(actionExecResult2);
                                    break;
                                case "max":
                                    DefaultOrangePresenter.this.setBrightnessMax(actionExecResult2);
                                    break;
                                case "min":
                                    DefaultOrangePresenter.this.setBrightnessMin(actionExecResult2);
                                    break;
                                case "down":
                                    DefaultOrangePresenter.this.setBrightnessDown(actionExecResult2);
                                    break;
                                default:
                                    actionExecResult2.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = actionExecResult2;
                        OrangeActionExecutor.handleExeStatus(actionExecResult2, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "ignore":
                    case "exception":
                        // Both names are dropped through ignoreActionResult, with no result
                        // reported here.
                        DefaultOrangePresenter.this.ignoreActionResult(actionResult);
                        return;
                    default:
                        break;
                }
                // Everything not handled locally goes to the business executor
                if (!DefaultOrangePresenter.this.isAllowedAction(actionResult)) {
                    ActionExecResult actionExecResult4 = new ActionExecResult();
                    actionExecResult4.exeStatus = 2;
                    actionResult.actionFailTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                    OrangeActionExecutor.handleExeStatus(actionExecResult4, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                // A null result from the host executor means the action is ignored rather than
                // reported as a failure.
                ActionExecResult actionExecResult2 = DefaultOrangePresenter.this.mActionExecutor.executeAction(actionResult);
                if (actionExecResult2 == null) {
                    DefaultOrangePresenter.this.ignoreActionResult(actionResult);
                    return;
                }
                // Only a successful result can be turned into exeStatus 3; failures pass through
                // unchanged.
                if (actionExecResult2.exeStatus == 0 && !DefaultOrangePresenter.this.isAllowedBroadCast(actionResult)) {
                    DefaultOrangePresenter.this.log("return success but biz not allow broadcast");
                    actionExecResult2.exeStatus = 3;
                }
                OrangeActionExecutor.handleExeStatus(actionExecResult2, actionResult, VoiceManager.getInstance().mCurSessionId);
            }
        };
        // The listener is registered before the engine is initialised, so wake-ups raised during
        // initialisation already reach this page.
        VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.uiListener);
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String phoneNumber = UserInfos.getInstance().getProvider().getPhoneNumber();
        int businessID = UserInfos.getInstance().getProvider().getBusinessID();
        String accKey = UserInfos.getInstance().getProvider().getAccKey();
        log("initVoiceAssist userId=" + userId + " businessID=" + businessID);
        // The application context is passed, so the shared VoiceManager does not hold on to the
        // Activity that onDestroy later drops.
        VoiceManager.getInstance().initVoiceassist(this.mContext.getApplicationContext(), userId, phoneNumber, UserInfos.getInstance().getProvider().getToken(), String.valueOf(businessID), accKey, this.cacheActionExecutor, z);
        VoiceManager.getInstance().enterVAScene(this.mCurrentPageName);
        HostCallBack hostCallBack = this.mCallBack;
        if (hostCallBack != null) {
            hostCallBack.onInitFinish();
        }
        // The base implementation runs last, after the host has been told initialisation finished.
        super.initVoiceAssist(z);
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        PermissionChecker permissionChecker = this.mPermissionCheckerchecker;
        // Permission counts as false when no checker was set up by the base onCreate.
        boolean hasRecordPermission = permissionChecker != null ? permissionChecker.hasRecordPermission() : false;
        DIDILocation lastKnownLocation = DIDILocationManager.getInstance(this.mContext.getApplicationContext()).getLastKnownLocation();
        // Without a last known location, latitude and longitude are both reported as 0.0.
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(), lastKnownLocation == null ? 0.0d : lastKnownLocation.getLatitude(), lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0d, PageName.getPageNameForOmega(this.mCurrentPageName), hasRecordPermission, getAssistantProductId());
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first. The assistant teardown below happens only if initVoiceAssist
        // ran.
        super.onDestroy();
        if (this.isInit) {
            // Cleared before anything else so that wake-up runnables already posted to mHandler
            // return early.
            this.isInit = false;
            VoiceAssistUIListener uiListener2 = VoiceManager.getInstance().getUiListener(this.mCurrentPageName);
            // Another presenter may have registered its own listener under the same page name.
            // Only the listener this instance put in is cleared.
            if (uiListener2 == null || uiListener2 != this.uiListener) {
                log("ERROR! you can not clear ui listener for " + this.mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            } else {
                VoiceManager.getInstance().clearUiListener(this.mCurrentPageName);
            }
            // Focus is not released here, unlike in onPause.
            dismissVoiceView(false);
            VoiceManager.getInstance().quitVAScene(this.mCurrentPageName);
        }
        // References are dropped even when the assistant was never initialised. Calls that use
        // mContext after this, such as handleEvent, would throw, so the instance must not be
        // reused.
        this.mCallBack = null;
        this.cacheActionExecutor = null;
        this.mContext = null;
        this.mAttachViewGroup = null;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Set before handleStateChanged so the state becomes 200.
        this.isHide = true;
        handleStateChanged();
        dismissVoiceView(false);
        // Passing a null listener takes this page's listener out of VoiceManager while it is
        // hidden; onShow registers it again.
        VoiceManager.getInstance().setCurPage(this.mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(this.mContext, this.mCurrentPageName);
        // Audio focus is released 500 ms after hiding rather than at once, through the same
        // handler that runs wake-ups.
        this.mHandler.postDelayed(new Runnable() {

            @Override
            public final void run() {
                DefaultOrangePresenter.this.releaseAudioFocus();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second pause without a resume only dismisses the overlay again, avoiding a second
        // clear and pause on VoiceManager.
        if (this.isPaused) {
            log("onPause error for current is paused");
            dismissVoiceView(false);
            return;
        }
        this.isPaused = true;
        dismissVoiceView(true);
        // This undoes the registration; onResume puts the listener back only when
        // canResumeAssistant allows it.
        VoiceManager.getInstance().clearUiListener(this.mCurrentPageName);
        // The pause is tagged with the page name plus "#onPause" as well as the plain page name.
        VoiceManager.getInstance().pauseVoiceAssistant(this.mContext, this.mCurrentPageName + "#onPause", this.mCurrentPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is resumed before initVoiceAssist has run, so an early resume leaves isPaused as
        // it was.
        if (this.isInit) {
            this.isPaused = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.uiListener);
                // The engine is resumed only when resources are downloaded; without them the
                // listener is still registered.
                if (NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(this.mCurrentPageName);
                }
            }
            // The executor and POIs live in shared singletons, so the page coming back pushes its
            // own again. This runs even when canResumeAssistant is false.
            NaviAssistManager.getInstance(this.mContext).setActionExecutor(this.cacheActionExecutor);
            VoiceManager.getInstance().setStartPoi(this.mStartPoi);
            VoiceManager.getInstance().setEndPoi(this.mEndPoi);
            // Assistant config is reloaded on resume only; onShow does not call it.
            initAssistantConfig();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Mirrors onResume but clears isHide instead of isPaused, and does not reload config.
        if (this.isInit) {
            this.isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.uiListener);
                if (NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(this.mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(this.mContext).setActionExecutor(this.cacheActionExecutor);
            VoiceManager.getInstance().setStartPoi(this.mStartPoi);
            VoiceManager.getInstance().setEndPoi(this.mEndPoi);
        }
    }

    @CallSuper
    public void onStartExecuteAction(ActionResult actionResult) {
        log("executeAction action = " + (actionResult == null ? "" : actionResult.action));
    }

    @Override
    public void performOrangeViewClick() {
        // Ignored until initVoiceAssist has run. Passes true so the assistant is opened with
        // permission checking.
        if (this.isInit) {
            handleEvent(true);
        }
    }

    @Override
    public void performOrangeViewWake() {
        // Same as a click but passes false, so VoiceManager opens the assistant without checking
        // permission.
        if (this.isInit) {
            handleEvent(false);
        }
    }

    public void requestListeningContentIfNeed() {
        // Hint content is requested again only when none is ready for this page, so repeated
        // wake-ups do not repeat the request.
        if (TextUtils.isEmpty(this.mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
        } else if (!NaviAssistHintContent.getInstance().havaReadyToListeningContents(this.mCurrentPageName)) {
            log("requestListeningContent for last request failed");
            NaviAssistManager.getInstance(this.mContext).requestReadyToListeningText(this.mCurrentPageName);
        }
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo rpcPoiBaseInfo) {
        // Kept locally as well, so onResume and onShow can push this page's POI back into
        // VoiceManager after another page changed it.
        this.mEndPoi = rpcPoiBaseInfo;
        VoiceManager.getInstance().setEndPoi(this.mEndPoi);
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo rpcPoiBaseInfo) {
        // Stored for re-pushing on resume and show, and applied to VoiceManager at once.
        this.mStartPoi = rpcPoiBaseInfo;
        VoiceManager.getInstance().setStartPoi(this.mStartPoi);
    }

    public void tryOpenVoiceAssistOnhandleEvent(final boolean checkPermission) {
        // Without downloaded resources the tap only shows a toast and starts a download whose
        // callbacks just log. The assistant does not open when the download finishes, so the user
        // has to tap again.
        if (!NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(this.mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getDownloadProvider().downloadRes(this.mContext, new DownloadResCallBack() {

                @Override
                public void onProgress(long j, long j2) {
                    DefaultOrangePresenter.this.log("download res l=" + j + " l1=" + j2);
                }

                @Override
                public void onFailure(Exception exc, int i) {
                    DefaultOrangePresenter.this.log("download res onFailure");
                }

                @Override
                public void onSuccess(String str, String str2) {
                    DefaultOrangePresenter.this.log("download res success");
                }
            });
            return;
        }
        log("checkIsAssistantReady is  download");
        // Reached only when resources are present; the permission flag from handleEvent is passed
        // through unchanged.
        openVoiceAssist(checkPermission);
    }
}
