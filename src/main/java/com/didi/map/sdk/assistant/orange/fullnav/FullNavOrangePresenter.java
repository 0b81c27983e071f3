/*
 * Runs the in-car voice assistant while the full-screen navigation page, registered as
 * "navi_page", is shown. initVoiceAssist builds and caches one action executor that handles some
 * server actions itself (shutdown, ignore, brightness, volume, voice square and others) and passes
 * the rest to the host's mActionExecutor. That executor is registered with VoiceManager and
 * NaviAssistManager, and onCreate, onShow and onResume register it again. The isInit, isHide and
 * isPaused flags decide the lifecycle work: the assistant is paused on hide or pause and resumed
 * only when the page is neither hidden nor paused. The uiListener connects VoiceManager to the
 * host callback mCallBack for wake-up, location, road name and map center.
 */
package com.didi.map.sdk.assistant.orange.fullnav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Navigation-page presenter; the no-op overrides near the end leave POI, state and click handling
 * to other presenters.
 */
public class FullNavOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {
    private final static String TAG = "FullNavOrange";
    public FullNavOrangePresenter(Context context, String clientType) {
        super(context, clientType);
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    @Override
    public String getLogTAG() {
        return TAG;
    }

    /**
     * Builds the executor and starts the assistant session with the current user's credentials;
     * the lifecycle methods below do nothing until this has set isInit.
     */
    @Override
    public void initVoiceAssist(boolean actionNeedIgorn) {

        super.initVoiceAssist(actionNeedIgorn);
        // isInit gates onHide, onPause, onResume and onShow, and onDestroy clears it.
        this.isInit = true;
        //缓存ActionExecutor，页面生命周期回调中复用
        this.cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(final ActionResult result) {
                // A null result or one with an empty action skips the switch and goes to the else
                // branch, which reports exeStatus 2.
                if (result != null && !TextUtils.isEmpty(result.action)) {
                    ActionExecResult rst = null;
                    switch (result.action) {
                        case "shutdown":
                            // Shutdown is reported straight away with the action's success TTS,
                            // with no local work.
                            OrangeActionExecutor.onActionResult(result, VoiceManager.getInstance().mCurSessionId, 1, result.actionSuccTts, 0, 1);
                            break;
                        case "ignore":
                        case "exception":
                            // These actions are acknowledged as ignored and only logged.
                            ignoreActionResult(result);
                            log("ignore|exception|nosupport");
                            break;
                        case "exception_net_unavailable":
                            //离线tts逻辑
                            OrangeActionExecutor.onActionResult(result, VoiceManager.getInstance().mCurSessionId, 3, result.actionSkipTts, 1);
                            break;
                        case "chat_broadcast":
                        case "report_success":
                            // These actions need no device change, so they are marked successful
                            // (0) and the status is stored on the result before handleExeStatus
                            // reads it.
                            rst = new ActionExecResult();
                            rst.exeStatus = 0;
                            result.executResult = rst;
                            OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                            break;
                        // exeStatus starts at 0 and the brightness helper may change it; an empty
                        // or unknown sub-action gives 2. For example "up" calls
                        // setBrightnessUp(rst), while "left" reaches default and gives 2.
                        case "bright_change": {
                            rst = new ActionExecResult();
                            rst.exeStatus = 0;
                            String subParam = result.getBrightAction();
                            if (TextUtils.isEmpty(subParam)) {
                                rst.exeStatus = 2;
                            } else {
                                switch (subParam) {
                                    case "min":
                                        setBrightnessMin(rst);
                                        break;
                                    case "max":
                                        setBrightnessMax(rst);
                                        break;
                                    case "up":
                                        setBrightnessUp(rst);
                                        break;
                                    case "down":
                                        setBrightnessDown(rst);
                                        break;
                                    default:
                                        rst.exeStatus = 2;
                                }
                            }
                            result.executResult = rst;
                            OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                        }
                            break;
                        // Uses the same pattern as brightness: 0 by default, the helper may change
                        // it, and an empty or unmatched volume sub-action gives 2.
                        case "volume_change": {
                            rst = new ActionExecResult();
                            rst.exeStatus = 0;
                            String subParam = result.getVolumeAction();
                            if (TextUtils.isEmpty(subParam)) {
                                rst.exeStatus = 2;
                            } else {
                                switch (subParam) {
                                    case "min":
                                        setVolumeMin(rst);
                                        break;
                                    case "max":
                                        setVolumeMax(rst);
                                        break;
                                    case "up":
                                        setVolumeUp(rst);
                                        break;
                                    case "down":
                                        setVolumeDown(rst);
                                        break;
                                    default:
                                        rst.exeStatus = 2;
                                }
                            }
                            result.executResult = rst;
                            OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                        }
                            break;
                        // Opens the voice square page only when that feature is open and a context
                        // exists; either missing condition reports 2 and nothing is launched.
                        case "turn_on_voice_square": {
                            rst = new ActionExecResult();
                            if (isVoiceSquareOpen()) {
                                if (mContext != null) {
                                    rst.exeStatus = 0;
                                    String uri = "OneTravel://router/page/speechsquare?from_page=assistant";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                    // Limits the implicit VIEW intent to the package name from
                                    // WsgSecInfo.packageName, so the router URI resolves only
                                    // inside that package.
                                    intent.setPackage(WsgSecInfo.packageName(mContext));
                                    mContext.startActivity(intent);
                                } else {
                                    rst.exeStatus = 2;
                                }
                            } else {
                                rst.exeStatus = 2;
                            }
                            result.executResult = rst;
                            OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                        }
                            break;
                        // With keep_listen equal to 1 the action is reported as a local success
                        // and the break ends the case; any other value falls through to default
                        // without a break.
                        case "navi_end_replace_ignore":
                            if (result.keep_listen == 1) {
                                rst = new ActionExecResult();
                                rst.exeStatus = 0;
                                OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                                break;
                            }
                            // keep_listen 不为 1 时交给宿主执行器处理
                        default:
                            // With no host executor the action cannot be carried out, so it is
                            // marked ignored and the method returns before handleExeStatus.
                            if (mActionExecutor == null) {
                                ignoreActionResult(result);
                                return;
                            }

                            rst = mActionExecutor.executeAction(result);
                            // A null result from the host executor means it did not handle the
                            // action, so that is also reported as ignored.
                            if (rst == null) {
                                ignoreActionResult(result);
                                return;
                            }
                            // The host's own status, for example 0 or 2, is passed on unchanged.
                            OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                    }
                } else {
                    // Covers a null result or an empty action: the failure status 2 is still
                    // reported so the session gets a reply.
                    ActionExecResult rst = new ActionExecResult();
                    rst.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(rst, result, VoiceManager.getInstance().mCurSessionId);
                }

            }
        };
        // Registers the UI listener for "navi_page" before the session starts, so wake-ups during
        // start-up reach this page.
        VoiceManager.getInstance().setCurPage("navi_page", uiListener);
        String driverId = UserInfos.getInstance().getProvider().getUserId();
        String driverPhone = UserInfos.getInstance().getProvider().getPhoneNumber();
        int busiId = UserInfos.getInstance().getProvider().getBusinessID();
        String accKey = UserInfos.getInstance().getProvider().getAccKey();
        // The access key is never logged; it is written as "***" when present and as an empty
        // string when absent.
        log("initVoiceAssist userId=" + driverId + " businessID=" + busiId + " accKey=" + (TextUtils.isEmpty(accKey) ? "" : "***"));
        // Passes the application context so the assistant session does not hold the page context.
        VoiceManager.getInstance().initVoiceassist(
                mContext.getApplicationContext(),
                driverId,
                driverPhone,
                UserInfos.getInstance().getProvider().getToken(),
                String.valueOf(busiId),
                accKey,
                cacheActionExecutor,
                actionNeedIgorn);
        // NaviAssistManager gets the same cached executor as VoiceManager.
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
    }

    @Override
    public boolean isAllow(Context context) {
        // Whether the assistant is allowed is read from the map settings kept for the current
        // user's biz type.
        return MapSettingManager.getInstance(context)
                .getExtraStorage(UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
    }

    /**
     * Sets the page and starts the assistant; if its resources are already downloaded it starts at
     * once, otherwise start runs as the callback of ensureIsAssistantReady.
     */
    @Override
    public void onCreate(InitParams initParams) {
        super.onCreate(initParams);

        VoiceManager.getInstance().setCurPage("navi_page", uiListener);

        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            NaviAssistManager.getInstance(mContext).startVoiceAssistant();
        } else {
            VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                @Override
                public void run() {
                    NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                }
            });
        }
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

        // The icon-show event is sent only when the record permission is granted; with no last
        // known location it reports latitude and longitude 0.0.
        boolean hasRecordPermission = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        //页面展示就可以上报图标展示了
        if (hasRecordPermission) {
            DIDILocation locInfo = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
            AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(),
                    null == locInfo ? 0.0 : locInfo.getLatitude(),
                    null == locInfo ? 0.0 : locInfo.getLongitude(),
                    PageName.getPageNameForOmega(mCurrentPageName),
                    hasRecordPermission,
                    getAssistantProductId());
        }
    }

    /**
     * Marks the page hidden, removes its UI listener, gives up audio focus and pauses the
     * assistant, with a tag naming this call site; only after initVoiceAssist has run.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (this.isInit) {
            this.isHide = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();
            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onHide", "navi_page");
        }
    }

    /**
     * Does the same as onHide but sets isPaused, so the two flags are tracked apart and each must
     * be cleared before the assistant resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.isInit) {
            this.isPaused = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();
            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onPause", "navi_page");
        }
    }

    /**
     * Clears isPaused but resumes only if the page is not hidden and resources are downloaded. For
     * example, a page paused and then hidden stays silent after onResume until onShow clears
     * isHide. The executor and assistant config are refreshed on every resume after
     * initialization.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.isInit) {
            this.isPaused = false;
            if (!this.isHide) {
                VoiceManager.getInstance().setCurPage("navi_page", uiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
            initAssistantConfig();
        }
    }

    /**
     * Navigation needs no start POI here, so this is a no-op.
     */
    @Override
    public void setStartPoi(RpcPoiBaseInfo poi) {

    }

    /**
     * The end POI is likewise ignored on this page.
     */
    @Override
    public void setEndPoi(RpcPoiBaseInfo poi) {

    }

    /**
     * No state handling is needed on this page.
     */
    @Override
    public void handleStateChanged() {

    }

    /**
     * An account change triggers nothing here.
     */
    @Override
    public void onAccountChanged() {

    }

    /**
     * View clicks and wakes are not handled by this presenter.
     */
    @Override
    public void performOrangeViewClick() {

    }

    @Override
    public void performOrangeViewWake() {

    }

    @Override
    public void bindView(IAssistantOrangeView view) {
        super.bindView(view);
    }

    /**
     * Clearing isInit stops the later lifecycle calls from pausing or resuming; only the UI
     * listener is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isInit = false;
        VoiceManager.getInstance().clearUiListener("navi_page");
    }

    /**
     * Mirrors onResume: clears isHide and resumes only if the page is not also paused, then
     * registers the executor again.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (this.isInit) {
            this.isHide = false;
            if (!this.isPaused) {
                VoiceManager.getInstance().setCurPage("navi_page", uiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
        }
    }

    @Override
    public void onSettingDisable() {
        //导航中，不自动关闭语音助手
    }

    @Override
    public void onSettingEnable() {
        //导航中，不自动开启语音助手
    }

    /**
     * Called by VoiceManager while "navi_page" is the current page; every host-facing call checks
     * mCallBack for null, so wake-ups and permission notices are dropped when no host is bound.
     */
    private final VoiceAssistUIListener uiListener = new VoiceAssistUIListener() {
        @Override
        public void wakeUp(final boolean isLongClick, final IHintSoundPlayDone hintSoundPlayDone) {
            // Posts to mHandler so the host wake-up runs on that handler's thread, not the
            // caller's.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack == null) {
                        log("wakeup return failed,mCallBack is null");
                        return;
                    }
                    // The host decides whether the wake-up took effect; the result is only logged.
                    boolean success = mCallBack.onWakeupWithResult(isLongClick, hintSoundPlayDone);
                    if (success) {
                        log("wakeup return success");
                    } else {
                        log("wakeup return failed");
                    }
                    //增加界面唤醒Omega埋点
                    BIProviderLoader.getInstance().reportOperationEvent(mContext,
                            5,
                            PageName.getPageNameForOmega("navi_page"), 0, "", null);
                }
            });
        }

        // Returns null when no last known location is available; otherwise only lat and lng are
        // filled.
        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            RpcPoiBaseInfo latLng = null;
            DIDILocation didiLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if (didiLocation != null) {
                latLng = new RpcPoiBaseInfo();
                latLng.lat = didiLocation.getLatitude();
                latLng.lng = didiLocation.getLongitude();
            }
            return latLng;
        }

        @Override
        public String getDriverId() {
            return UserInfos.getInstance().getProvider().getUserId();
        }

        @Override
        public String getUiSourcePage() {
            return "navi_page";
        }

        @Override
        public String getLinkName() {
            // Returns null when no host callback is bound.
            return mCallBack != null ? mCallBack.getCurrentRoadName() : null;
        }

        @Override
        public Latlng getMapCenter() {
            // Passes the host's map center on from the base presenter.
            return getHostMapCenter();
        }

        @Override
        public String getPageId() {
            // The page id is the analytics name for "navi_page", the same one used in the wake-up
            // report.
            return PageName.getPageNameForOmega("navi_page");
        }

        // Passes the audio-permission denial to the host, with the flag for whether audio focus
        // was held.
        @Override
        public void audioPermissionForbiden(boolean isRecordsAudioFocus) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isRecordsAudioFocus);
            }
        }

        // Tells the host the microphone was refused because a call is in progress.
        @Override
        public void audioPermissionForbiddenInCallState(boolean isCalling) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiddenInCallState(isCalling);
            }
        }

        // Lets the host react when a multi-turn dialog ends.
        @Override
        public void onMultiTurnFinish() {
            if (mCallBack != null){
                mCallBack.onMultiTurnFinish();
            }
        }
    };
}
