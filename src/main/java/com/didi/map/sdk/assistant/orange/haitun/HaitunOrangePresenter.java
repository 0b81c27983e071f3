/*
 * Drives the voice-assistant entry icon on a host page: it works out a numeric state from hidden,
 * in-call and record-permission checks, shows it on the bound view, and turns taps into opening
 * the assistant. Page lifecycle callbacks register or clear this page's UI listener with the
 * VoiceManager singleton, and pause, resume or quit the assistant scene for the page name.
 * initVoiceAssist must run first. It sets isInit, builds the cached executor that dispatches
 * action results by action name, and registers both. Most later callbacks check isInit, and wakeUp
 * also checks that this page is still current, before acting.
 */
package com.didi.map.sdk.assistant.orange.haitun;

import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.SimpleDidiVoiceListener;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.OpenUrlAction;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 操作橙标view，页面生命周期控制Business
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HaitunOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {

    /**
     * Static, so the one-second debounce is shared by every presenter instance. Only accepted
     * clicks update it, so the window is measured from the last accepted click.
     */
    public static long lastClickTime;

    /**
     * Callbacks that VoiceManager invokes for this page. The object's identity matters, because
     * onDestroy clears the registered listener only if it is this same instance.
     */
    public final VoiceAssistUIListener uiListener = new VoiceAssistUIListener() {
        @Override
        public void wakeUp(final boolean keepListening, final IHintSoundPlayDone done) {
            // Work is posted to mHandler and the guards run when the runnable executes. A destroy
            // or a page switch between posting and running is therefore still honoured.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }

                    // A presenter whose page is no longer VoiceManager's current page, for example
                    // after onPause cleared it and another page registered, must not attach its
                    // view.
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        log("wakeup return for is pause");
                        return;
                    }

                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }

                    requestListeningContentIfNeed();
                    log("onWakeup");
                    // The attached view's quit callback closes the assistant with the quit reason,
                    // then recomputes the state so the icon leaves state 1. It also notifies the
                    // host callback if one is still set.
                    final DidiVoiceViewPresenter presenter = DidiVoiceViewAttachHelper.attachDidiVoiceView(((Activity) mContext), mAttachViewGroup, false, false, false, 0, mCurrentPageName, new SimpleDidiVoiceListener() {
                        @Override
                        public void onQuitView(IDidiVoiceView view, int reason) {
                            super.onQuitView(view, reason);
                            VoiceManager.getInstance().closeVoiceAssistant(reason, mContext);

                            handleStateChanged();
                            if (mCallBack != null) {
                                log("onQuitView");
                                mCallBack.onQuitView();
                            }

                        }
                    }, null);

                    // active state
                    setStatus(1);
                    // Hands the new view presenter to VoiceManager under this page name. The
                    // caller's completion callback is wrapped so a null one is tolerated.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter(mCurrentPageName, presenter, keepListening, new IHintSoundPlayDone() {
                        @Override
                        public void playDone() {
                            if (done != null) {
                                done.playDone();
                            }
                        }
                    });

                    // Reports the wake-up as an operation event, tagged with the mapped page id
                    // from getPageId.
                    BIProviderLoader.getInstance().reportOperationEvent(mContext, 5, getPageId(),
                            0, "", null);
                }
            });
        }

        @Override
        public void onMultiTurnFinish() {

        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {

            // Uses the last cached fix and requests no new one. It returns null when there is no
            // fix, and only lat and lng are filled on the result.
            DIDILocation location = DIDILocationManager.getInstance(mContext)
                    .getLastKnownLocation();
            if (location != null) {
                RpcPoiBaseInfo latLng = new RpcPoiBaseInfo();

                latLng.lat = location.getLatitude();
                latLng.lng = location.getLongitude();
                return latLng;
            }

            return null;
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
        public String getPageId() {
            // Maps the raw page name through PageName for reporting, whereas getUiSourcePage
            // returns the raw name unchanged.
            return PageName.getPageNameForOmega(mCurrentPageName);
        }


        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }

        @Override
        public Latlng getMapCenter() {
            return getHostMapCenter();
        }

        // Recomputes the state first, so a missing permission shows as 300 before the host
        // callback is told.
        @Override
        public void audioPermissionForbiden(boolean forbidden) {
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(forbidden);
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean inCallState) {
            // Recomputes the state, which yields 500 while NaviAssistManager reports a call.
            // Nothing is forwarded to the host callback here.
            handleStateChanged();
        }
    };

    /**
     * Removes any attached voice view from mAttachViewGroup; the runnable handed to the helper
     * sends a close report with the current session id. onPause passes true, while onHide and
     * onDestroy pass false; onHide releases focus itself after a delay.
     */
    public final void detachVoiceView(boolean releaseFocus) {
        //取消吸附view
        DidiVoiceViewAttachHelper.detachDidiVoiceView(mAttachViewGroup, new Runnable() {
            @Override
            public void run() {
                AssistantOmegaReport.didiAssistantCloseReport(null,
                        PageName.getPageNameForOmega(mCurrentPageName),
                        UserInfos.getInstance().getProvider().getUserId(),
                        VoiceManager.getInstance().mCurSessionId, 4);
            }
        });
        if (releaseFocus) {
            releaseAudioFocus();
        }
    }

    public HaitunOrangePresenter(Context c, String pageName) {
        super(c, pageName);
    }



    /**
     * The host fragment, when given, is what handleEvent uses to show the permission prompt
     * instead of the activity.
     */
    public HaitunOrangePresenter(Context c, String pageName, @Nullable Fragment hostFragment) {
        super(c, pageName, hostFragment);
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    @Override
    public String getLogTAG() {
        return "VoiceManager_Haitun";
    }

    /**
     * Stores the view, then routes debounced clicks to handleEvent(true). It pushes the current
     * state at the end so the view shows any state computed before it was bound.
     */
    @Override
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        this.orangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }

                handleEvent(true);
            }

        });

        this.orangeView.setStatus(mCurrentState);
    }

    /**
     * Example: with the last accepted click at 10,000 ms, a click at 10,400 gives timeD 400 and
     * returns true, leaving lastClickTime unchanged. A click at 11,200 gives 1,200 and returns
     * false, storing 11,200. A timeD of 0 or less also counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 处理各种事件
     */
    public void handleEvent(boolean fromQuitVAView) {

        // The gates run in order: a visible state, then not already active (1), then not in a call
        // (500), then record permission, then downloaded resources. Each failure returns early and
        // does not open the assistant.
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }

        // active state
        if (mCurrentState == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }

        // disabled while in a call
        if (mCurrentState == 500) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }

        // The whole permission check is skipped when either the checker or the helper is null.
        // When permission is missing, the user is prompted and the method returns, so another tap
        // is needed after granting.
        if (mPermissionCheckerchecker != null && mPermissionHelper != null && !mPermissionCheckerchecker.hasRecordPermission()) {

            if ((mContext instanceof FragmentActivity)) {

                //如果是fragment
                if (getHostFragment() != null) {
                    log("show permission dialog in fragment");
                    mPermissionHelper.checkAndPromptPermission(getHostFragment());
                } else {
                    log("show permission dialog");
                    mPermissionHelper.checkAndPromptPermission(((FragmentActivity) mContext));
                }
            } else {
                // This branch casts mContext to Activity, so a context that is not a
                // FragmentActivity must still be an Activity.
                mPermissionHelper.checkPermissionBySystem(((Activity) mContext));

            }
            return;
        }

        // When resources are missing, the download callbacks only log. A completed download does
        // not open the assistant; the user must tap again.
        if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onSuccess(String name, String md5) {
                    log("download res success");
                }

                @Override
                public void onFailure(Exception e, int i) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long progress, long total) {
                    log("download res l=" + progress + " l1=" + total);
                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            // fromQuitVAView is passed through unchanged. Clicks and performOrangeViewClick pass
            // true, and performOrangeViewWake passes false.
            VoiceManager.getInstance().openVoiceAssistant(fromQuitVAView);
        }
    }

    /**
     * Priority order: hidden gives 200, in a call gives 500, no checker gives 300, and otherwise
     * permission gives 0 or 300. For example, a hidden page during a call gets 200, because hidden
     * is checked first.
     */
    @Override
    public void handleStateChanged() {

        if (isHide) {
            setStatus(200);
            return;
        }


        boolean inCallState = NaviAssistManager.getInstance(mContext).isInCallState();
        if (inCallState) {
            setStatus(500);
            return;
        }

        if (mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(300);
            return;
        }
        if (mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(0);
        } else {
            setStatus(300);
        }
    }


    @Override
    public void initVoiceAssist(boolean autoStart) {
        super.initVoiceAssist(autoStart);
        // isInit is set before the executor and listener are registered, so the guards in wakeUp
        // and in the download-ready runnables already see it.
        isInit = true;

        // Every branch that ends through OrangeActionExecutor passes the current session id. A
        // null result, or one with an empty action, skips the switch and is reported with
        // exeStatus 2.
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public final void executeAction(final ActionResult actionResult) {
                if (actionResult != null && !TextUtils.isEmpty(actionResult.action)) {
                    Runnable afterExecuteSucc = null;
                    switch (actionResult.action) {
                        case "shutdown":
                            // Reports the shutdown directly with the result's success TTS text; no
                            // local work is done.
                            OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId
                                    , 1, actionResult.actionSuccTts,
                                    0, 1);
                            break;

                        // No local work is needed for these actions, so a status of 0 is attached
                        // to the result and reported.
                        case "report_success":
                        case "chat_broadcast": {
                            ActionExecResult executResult = new ActionExecResult();
                            executResult.exeStatus = 0;
                            actionResult.executResult = executResult;
                            OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                            break;
                        }
                        // These results go to ignoreActionResult, and no exec status is reported
                        // from here.
                        case "ignore":
                        case "exception":
                            ignoreActionResult(actionResult);
                            break;
                        case "exception_net_unavailable":
                            // Reports with the result's skip TTS text instead of the success text.
                            OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId
                                    , 3, actionResult.actionSkipTts,
                                    1);
                            break;
                        // Parses the end POI and, when present, prepares a report to run after a
                        // successful execution. There is no break, so control falls into default,
                        // which executes through mActionExecutor. Example: show_navi_line with
                        // srctag "home" that returns exeStatus 0 reports type "routeselection"; a
                        // srctag other than home or company reports nothing.
                        case "show_navi_line":
                        case "navi_poi_func_start": {
                            EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                            if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {
                                final String r = "";
                                final EndPoiData data = endPoiData;
                                afterExecuteSucc = new Runnable() {
                                    @Override
                                    public void run() {
                                        final String srctag = data.end_poi.base_info.srctag;
                                        log("go home or company, srctag=" + srctag);
                                        if (!TextUtils.isEmpty(srctag)) {
                                            // The location is read when the runnable runs, and
                                            // zero coordinates are sent when there is no fix.
                                            final DIDILocation location = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
                                            String type = "";
                                            if (actionResult.action.equals("show_navi_line")) {
                                                type = "routeselection";
                                            } else if (actionResult.action.equals("navi_poi_func_start")) {
                                                type = "fullnavi";
                                            }
                                            if (srctag.equals("company") || srctag.equals("home")) {
                                                AssistantOmegaReport.didiAssistantHomeOrCompany(
                                                        UserInfos.getInstance().getProvider().getUserId(),
                                                        r,
                                                        location == null ? 0 : location.getLatitude(),
                                                        location == null ? 0 : location.getLongitude(),
                                                        PageName.getPageNameForOmega(mCurrentPageName),
                                                        type, srctag);
                                            }
                                        }
                                    }
                                };
                            } else {
                                log("NAVI_POI_FUNC_START but no endPOI");
                            }
                        }
                        // Reached by any unlisted action and by the two navigation cases above. A
                        // null executor result goes to ignoreActionResult. The labels placed after
                        // default are still matched directly, because a switch selects by label
                        // and not by position.
                        default: {
                            ActionExecResult executResult = mActionExecutor.executeAction(actionResult);
                            if (executResult == null) {
                                ignoreActionResult(actionResult);
                                return;
                            } else {
                                if (executResult.exeStatus == 0
                                        && afterExecuteSucc != null) {
                                    afterExecuteSucc.run();
                                }
                                OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                                return;
                            }
                        }
                        // The status starts at 0 and becomes 2 for an empty or unknown direction.
                        // The chosen setter receives the result object, and that object is
                        // attached to the action result before reporting.
                        case "volume_change": {
                            ActionExecResult executResult = new ActionExecResult();
                            executResult.exeStatus = 0;
                            String action1 = actionResult.getVolumeAction();
                            if (TextUtils.isEmpty(action1)) {
                                executResult.exeStatus = 2;
                            } else {
                                switch (action1) {
                                    case "up":
                                        setVolumeUp(executResult);
                                        break;
                                    case "down":
                                        setVolumeDown(executResult);
                                        break;
                                    case "max":
                                        setVolumeMax(executResult);
                                        break;
                                    case "min":
                                        setVolumeMin(executResult);
                                        break;
                                    default:
                                        executResult.exeStatus = 2;
                                }
                            }
                            actionResult.executResult = executResult;
                            OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                            return;
                        }
                        // Follows the volume branch: 0 by default, 2 for an empty or unknown
                        // direction, and the matching brightness setter receives the result.
                        case "bright_change": {
                            ActionExecResult executResult = new ActionExecResult();
                            executResult.exeStatus = 0;
                            String action1 = actionResult.getBrightAction();
                            if (TextUtils.isEmpty(action1)) {
                                executResult.exeStatus = 2;
                            } else {
                                switch (action1) {
                                    case "up":
                                        setBrightnessUp(executResult);
                                        break;
                                    case "down":
                                        setBrightnessDown(executResult);
                                        break;
                                    case "max":
                                        setBrightnessMax(executResult);
                                        break;
                                    case "min":
                                        setBrightnessMin(executResult);
                                        break;
                                    default:
                                        executResult.exeStatus = 2;
                                }
                            }
                            actionResult.executResult = executResult;
                            OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                            return;
                        }
                        case "open_url": {
                            ActionExecResult executResult = new ActionExecResult();
                            OpenUrlAction action1 = actionResult.getOpenUrlAction();
                            // The status is 2 when there is no action, no URL, or openUrl returns
                            // false; otherwise it is 0.
                            if (action1 == null || TextUtils.isEmpty(action1.url)) {
                                executResult.exeStatus = 2;
                            } else {
                                boolean success = BIProviderLoader.getInstance().openUrl(mContext, action1.url);
                                if (!success) {
                                    executResult.exeStatus = 2;
                                } else {
                                    executResult.exeStatus = 0;
                                }
                            }
                            OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                            return;
                        }
                        case "turn_on_voice_square":
                            ActionExecResult executResult = new ActionExecResult();
                            // The view intent is launched only when the square is enabled and a
                            // context exists. setPackage limits the intent to this app's own
                            // package. The status is set to 0 before startActivity is called.
                            if (isVoiceSquareOpen()) {
                                if (mContext != null) {
                                    executResult.exeStatus = 0;
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                                    intent.setPackage(mContext.getPackageName());
                                    mContext.startActivity(intent);
                                } else {
                                    executResult.exeStatus = 2;
                                }
                            } else {
                                executResult.exeStatus = 2;
                            }
                            actionResult.executResult = executResult;
                            OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                            break;
                    }
                } else {
                    ActionExecResult executResult = new ActionExecResult();
                    executResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                }
            }
        };

        //注册uiListener和ActionExecutor
        VoiceManager.getInstance().setCurPage(mCurrentPageName, uiListener);

        // Credentials come from the UserInfos provider, and the numeric business id is turned into
        // a string by concatenation for initVoiceassist.
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String phoneNum = UserInfos.getInstance().getProvider().getPhoneNumber();
        int businessId = UserInfos.getInstance().getProvider().getBusinessID();
        String acckey = UserInfos.getInstance().getProvider().getAccKey();
        log("initVoiceAssist userId=" + userId + " businessID=" + businessId);
        // VoiceManager receives the application context rather than the page context, together
        // with the cached executor and the autoStart flag.
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(), userId,
                phoneNum, UserInfos.getInstance().getProvider().getToken(), businessId+"",
                acckey, cacheActionExecutor, autoStart);

        // Entering the scene is paired with quitVAScene in onSettingDisable and onDestroy.
        VoiceManager.getInstance().enterVAScene(mCurrentPageName);
        // The host is told that init finished before the state is recomputed below.
        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        // The state is recomputed here and applied through setStatus.
        handleStateChanged();
    }

    /**
     * Sets 400 and detaches while releasing focus. When initialized, it also clears the listener
     * and quits the scene. isInit becomes false, which turns wakeUp, onResume, onShow and the
     * perform methods into no-ops. The state stays 400 because handleStateChanged is not called.
     */
    @Override
    public void onSettingDisable() {
        log("onSettingDisable");
        setStatus(400);

        detachVoiceView(true);
        if (isInit) {
            isInit = false;
            VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            detachVoiceView(true);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
            setStatus(400);

        }
    }

    @Override
    public void onSettingEnable() {

        // Enabling needs a page name, an attach group and a host callback; without any of them
        // nothing happens.
        if (TextUtils.isEmpty(mCurrentPageName)
                || mAttachViewGroup == null
                || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }

        handleStateChanged();
        // With resources present, init runs with autoStart. Otherwise init runs without it, and
        // the assistant starts once resources are ready, unless the presenter was disabled or
        // destroyed (isInit false) or paused by then.
        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            //资源有，默认启动
            initVoiceAssist(true);
        } else {
            //资源没下好，先初始化
            initVoiceAssist(false);
            VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("download ok but isInit is false");
                        return;
                    }
                    if (isPaused) {
                        log("download ok but isPaused is false");
                        return;
                    }
                    NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                }
            });
        }
    }


    @Override
    public void onAccountChanged() {
        if (TextUtils.isEmpty(mCurrentPageName)
                || mAttachViewGroup == null
                || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }

        // When the setting disallows the assistant, nothing is torn down. When it allows it, init
        // and the same download-ready start as onSettingEnable run only if not yet initialized.
        boolean open = isAllow(mContext);
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + open);
        if (open == false) {
            //不允许
        } else {
            if (!isInit) {
                handleStateChanged();
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    //资源有，默认启动
                    initVoiceAssist(true);
                } else {
                    //资源没下好，先初始化
                    initVoiceAssist(false);
                    VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                        @Override
                        public void run() {
                            if (!isInit) {
                                log("download ok but isInit is false");
                                return;
                            }
                            if (isPaused) {
                                log("download ok but isPaused is false");
                                return;
                            }
                            NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                        }
                    });
                }
            }

        }
    }

    @Override
    public boolean isAllow(Context c) {
        // Reads the allow flag from the extra settings stored for the user's business type.
        return MapSettingManager.getInstance(c).getExtraStorage(
                UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
    }

    @Override
    public void onCreate(InitParams params) {
        super.onCreate(params);

        // hasPermission stays false when there is no permission checker.
        boolean hasPermission = false;
        if (mPermissionCheckerchecker != null) {
            hasPermission = mPermissionCheckerchecker.hasRecordPermission();
        }



        // Sends the icon-shown report with the permission flag, the last fix (or zero coordinates)
        // and the product id.
        DIDILocation location = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(),
                location == null ? 0 : location.getLatitude(),
                location == null ? 0 : location.getLongitude(),
                PageName.getPageNameForOmega(mCurrentPageName), hasPermission,
                getAssistantProductId());
    }

    @Override
    public void onPause() {
        super.onPause();

        // A repeated pause only detaches again, without releasing focus or touching VoiceManager.
        if (isPaused) {
            log("onPause error for current is paused");
            detachVoiceView(false);
            return;
        }

        // isPaused is set before the teardown, so a pending download-ready runnable sees it and
        // does not start the assistant.
        isPaused = true;
        detachVoiceView(true);

        VoiceManager.getInstance().clearUiListener(mCurrentPageName);

        // The pause reason string is the page name with "#onPause" appended.
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName + "#onPause", mCurrentPageName);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume does nothing until initVoiceAssist has run, and after onSettingDisable or
        // onDestroy.
        if (!isInit) {
            return;
        }
        isPaused = false;

        handleStateChanged();

        // The listener is re-registered only when canResumeAssistant allows it, and the assistant
        // is resumed only when resources are downloaded.
        if (canResumeAssistant()) {
            VoiceManager.getInstance().setCurPage(mCurrentPageName, uiListener);

            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
            }
        }
        // The executor and both POIs are pushed again on every resume, so the shared singletons
        // hold this page's values.
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
        VoiceManager.getInstance().setStartPoi(mStartPoi);
        VoiceManager.getInstance().setEndPoi(mEndPoi);

        initAssistantConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            isInit = false;

            // The listener is cleared only if the one registered for this page name is this
            // presenter's uiListener. This leaves a listener put in by another presenter for the
            // same page untouched.
            VoiceAssistUIListener curListener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            if (curListener == null || curListener != uiListener) {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            } else {
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            }

            detachVoiceView(false);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        // The references are dropped after teardown. With mContext null, later lifecycle calls
        // that use the context cannot be served.
        mCallBack = null;
        cacheActionExecutor = null;
        mContext = null;
        mAttachViewGroup = null;
    }



    @Override
    public void onHide() {
        super.onHide();

        // isHide is set before the state is recomputed, so the state becomes 200.
        isHide = true;
        handleStateChanged();
        detachVoiceView(false);
        // A null listener keeps this page current but stops UI callbacks until onShow registers
        // uiListener again.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);

        // Audio focus is released 500 ms later on the handler rather than inside detachVoiceView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //延时释放焦点
                releaseAudioFocus();
            }
        }, 500);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!isInit) {
            return;
        }
        // This mirrors onResume for visibility: it clears isHide, recomputes the state,
        // re-registers conditionally and re-pushes the executor and POIs, but does not reload the
        // assistant config.
        isHide = false;

        handleStateChanged();
        if (canResumeAssistant()) {
            VoiceManager.getInstance().setCurPage(mCurrentPageName, uiListener);

            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
            }
        }
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
        VoiceManager.getInstance().setStartPoi(mStartPoi);
        VoiceManager.getInstance().setEndPoi(mEndPoi);


    }

    @Override
    public void performOrangeViewWake() {
        // Same as a click, except fromQuitVAView is false; it is ignored before init.
        if (!isInit) {
            return;
        }
        handleEvent(false);
    }

    @Override
    public void performOrangeViewClick() {
        if (!isInit) {
            return;
        }
        handleEvent(true);
    }

    public void requestListeningContentIfNeed() {
        if (TextUtils.isEmpty(mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        // Requests hint texts for this page only when none are ready, so repeated wake-ups do not
        // re-request them.
        if (!NaviAssistHintContent.getInstance().havaReadyToListeningContents(mCurrentPageName)) {
            log("requestListeningContent for last request failed");
            //如果目前没有随机提示ready，则先请求
            NaviAssistManager.getInstance(mContext).requestReadyToListeningText(mCurrentPageName);
        }
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo endPoi) {
        // The POI is stored and pushed at once; onResume and onShow push the stored copy again.
        this.mEndPoi = endPoi;
        VoiceManager.getInstance().setEndPoi(this.mEndPoi);
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo startPoi) {
        // The same store-and-push pattern as setEndPoi, for the start POI.
        this.mStartPoi = startPoi;
        VoiceManager.getInstance().setStartPoi(this.mStartPoi);
    }

}
