/*
 * Drives the orange assistant entry for one page by mapping page lifecycle and setting changes
 * onto the shared VoiceManager and NaviAssistManager singletons. The flags isInit, isPaused and
 * isHide gate every step. initVoiceAssist registers uiAdapter for the page and enters the scene.
 * onPause and onHide pause the assistant, and onShow and onResume resume it. onSettingDisable and
 * onDestroy clear the listener and quit the scene. handleStateChanged turns the hide, call and
 * permission conditions into a numeric status pushed through setStatus, and handleClickEvent reads
 * that status to decide whether a click opens the assistant.
 */
package com.didi.map.sdk.assistant.orange.simple;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SimpleOrangePresenter extends BaseOrangePresenter {


    /**
     * Static, so the one-second window in isFastDoubleClick is shared by every instance rather
     * than kept per page.
     */
    public static long lastClickTime;

    public SimpleOrangePresenter(Context context, String pageName) {
        super(context, pageName);
    }

    @Override
    public String getLogTAG() {
        return "Simple_VoiceManager_Orange";
    }

    @Override
    public boolean isAllow(Context context) {
        // Reads the voice assistant switch stored for the current provider's business type;
        // onAccountChanged repeats the same lookup inline.
        return MapSettingManager.getInstance(context).getExtraStorage(
                UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    @Override
    public void onAccountChanged() {
        // Without a page name, an attach container and a callback the presenter is not ready, so
        // the account change is ignored.
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        boolean isAllow = MapSettingManager.getInstance(mContext).getExtraStorage(
                UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllow);
        // Only a switch to allowed on a presenter that is not yet initialized starts anything; a
        // disallowed result here does not tear down an initialized assistant.
        if (isAllow && !isInit) {

            handleStateChanged();
            // initVoiceAssist gets true when resources are already present; otherwise it gets
            // false and the assistant is started from the ready callback once resources are in
            // place.
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(true);
            } else {
                initVoiceAssist(false);
                VoiceManager.getInstance()
                        .ensureIsAssistantReady(mContext, new Runnable() {
                            @Override
                            public void run() {
                                // The callback can land after onSettingDisable, onDestroy or
                                // onPause, so it starts the assistant only while the presenter is
                                // still initialized and not paused.
                                if (!isInit) {
                                    log("download ok but isInit is false");
                                    return;
                                }
                                if (isPaused) {
                                    log("download ok but isPaused is false");
                                    return;
                                }
                                NaviAssistManager.getInstance(mContext)
                                        .startVoiceAssistant();
                            }
                        });
            }
        }
    }

    @Override
    public void initVoiceAssist(boolean nightMode) {
        super.initVoiceAssist(nightMode);
        // Set first so the ready callbacks and uiAdapter.wakeUp, which all bail out while isInit
        // is false, accept work from here on.
        isInit = true;
        VoiceManager.getInstance()
                .setCurPage(mCurrentPageName, uiAdapter);
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String phoneNumber = UserInfos.getInstance().getProvider().getPhoneNumber();
        int businessID = UserInfos.getInstance().getProvider().getBusinessID();
        String accKey = UserInfos.getInstance().getProvider().getAccKey();
        log("initVoiceAssist userId=" + userId
                + " businessID=" + businessID + " accKey=" + (TextUtils.isEmpty(accKey) ? accKey : "***"));
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(),
                userId, phoneNumber,
                UserInfos.getInstance().getProvider().getToken(), String.valueOf(businessID),
                accKey, cacheActionExecutor, nightMode);

        VoiceManager.getInstance().enterVAScene(mCurrentPageName);
        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        // The state is recomputed after every init, so the view gets the current status.
        handleStateChanged();
    }


    public void handleClickEvent() {
        // Checks run in order: invisible states and state 1 (logged as active) ignore the click,
        // state 500 from the in-call branch of handleStateChanged shows a toast, and missing
        // resources start a download and end the click, so the user must click again after it
        // finishes.
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        if (mCurrentState == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (mCurrentState == 500) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }
        if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onSuccess(String resDirPath, String resName) {
                    log("download res success");
                }

                @Override
                public void onFailure(Exception e, int errorCode) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long totalSize, long bytesCurrent) {

                }

            });
            return;
        }
        log("checkIsAssistantReady is  download");
        VoiceManager.getInstance()
                .clickOpenVoiceAssistant();
    }

    @Override
    public void handleStateChanged() {
        // Hidden outranks in-call, which outranks the permission check, so a hidden page during a
        // call still reports 200; a missing permission checker is treated like a denied
        // permission.
        if (isHide) {
            setStatus(200);
            return;
        }
        if (NaviAssistManager.getInstance(mContext).isInCallState()) {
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
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        // Pushes the state computed before binding so a view bound late still shows the current
        // status.
        orangeView.setStatus(mCurrentState);
    }


    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        // A missing location is reported as latitude and longitude 0 instead of skipping the
        // report.
        boolean isGranted = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        DIDILocation didiLocation = DIDILocationManager.getInstance(
                mContext.getApplicationContext()).getLastKnownLocation();

        String userId = UserInfos.getInstance().getProvider().getUserId();
        AssistantOmegaReport.didiAssistantIconShow(userId, didiLocation == null? 0 : didiLocation.getLatitude(),
                didiLocation == null? 0 : didiLocation.getLongitude(),
                PageName.getPageNameForOmega(mCurrentPageName),
                isGranted, getAssistantProductId());
    }


    @Override
    public void onHide() {
        super.onHide();
        // Set before handleStateChanged so the status becomes 200.
        isHide = true;
        handleStateChanged();
        VoiceManager.getInstance()
                .setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance()
                .pauseVoiceAssistant(mContext, mCurrentPageName);
        // Audio focus is released 500 ms later on mHandler, after the pause has been requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAudioFocus();
            }
        }, 500);
    }

    @Override
    public void onSettingEnable() {
        // Same start sequence as onAccountChanged but without its isAllow and isInit checks, so it
        // also runs on an already initialized presenter.
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        handleStateChanged();
        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            initVoiceAssist(true);
        } else {
            initVoiceAssist(false);

            VoiceManager.getInstance()
                    .ensureIsAssistantReady(mContext, new Runnable() {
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
                            NaviAssistManager.getInstance(mContext)
                                    .startVoiceAssistant();
                        }
                    });
        }
    }

    @Override
    public void onSettingDisable() {

        log("onSettingDisable");
        // Status 400 is set even when the presenter was never initialized, so the view shows the
        // disabled setting either way.
        setStatus(400);
        if (isInit) {
            // Cleared first so pending ready callbacks and queued wake-ups stop acting for this
            // page.
            isInit = false;
            VoiceManager.getInstance()
                    .clearUiListener(mCurrentPageName);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
            setStatus(400);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (isInit) {
            // Before initialization a show leaves isHide set, so a later initVoiceAssist still
            // reports status 200 if the page was hidden.
            isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance()
                        .setCurPage(mCurrentPageName, uiAdapter);
                // Resume is only requested once resources are downloaded; otherwise only uiAdapter
                // is registered again.
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance()
                            .resumeVoiceAssistant(mCurrentPageName);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so a ready callback that lands while paused does not start the
        // assistant.
        isPaused = true;
        VoiceManager.getInstance()
                .clearUiListener(mCurrentPageName);
        VoiceManager.getInstance()
                .pauseVoiceAssistant(mContext,
                        mCurrentPageName + "#onPause",
                        mCurrentPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            // Example: if the current VoiceManager page is another page B that still has an active
            // UI listener, page A does not resume, reports error code 3 and stays paused; an empty
            // current page, or this same page, passes the check.
            boolean isLastPagePaused = true;
            String tempPage = VoiceManager.getInstance()
                    .getCurPage();
            if (!TextUtils.isEmpty(tempPage)
                    && !TextUtils.equals(tempPage, mCurrentPageName)) {
                isLastPagePaused = !VoiceManager.getInstance().hasActiveUiListener();
            }
            if (!isLastPagePaused) {
                log("onResume error isLastPagePaused is false");
                AssistantOmegaReport.didiAssistanceReportError(3, "onResume failed");
                return;
            }
            isPaused = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance()
                        .setCurPage(mCurrentPageName, uiAdapter);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance()
                            .resumeVoiceAssistant(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            // Cleared first so queued wakeUp runnables and ready callbacks return without acting.
            isInit = false;
            VoiceAssistUIListener listener = VoiceManager.getInstance()
                    .getUiListener(mCurrentPageName);
            // Only the adapter this presenter registered is cleared, so a listener put in by
            // someone else under the same page name stays in place.
            if (listener != null && listener == uiAdapter) {
                VoiceManager.getInstance()
                        .clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        mCallBack = null;
        mContext = null;
    }


    @Override
    public void performOrangeViewWake() {
        //do nothing
    }

    @Override
    public void performOrangeViewClick() {
        //do nothing
    }

    /**
     * Handed to VoiceManager through setCurPage; its callbacks can arrive at any point in the
     * lifecycle, so they check state again.
     */
    public final VoiceAssistUIAdapter uiAdapter = new VoiceAssistUIAdapter() {

        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }

        @Override
        public void wakeUp(final boolean playWakeUpSound, final IHintSoundPlayDone callback) {
            // The checks run when the posted runnable executes, not when the wake-up arrives, so a
            // destroy or page switch in between drops it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        log("wakeup return for is pause");
                        return;
                    }
                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                }
            });
        }

        @Override
        public void audioPermissionForbiden(boolean isForbidden) {
            // Recomputes the status first so the view reflects the new permission before the
            // callback is told.
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isForbidden);
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean isForbidden) {
            handleStateChanged();
        }
    };

    /**
     * Example: after a click accepted at 0 ms, one at 500 ms is a double click and one at 1200 ms
     * is accepted and becomes the new reference; rejected clicks leave lastClickTime unchanged,
     * and a zero or negative gap counts as a new click.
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

    @Override
    public void setStartPoi(RpcPoiBaseInfo mStartPoi) {
        //do nothing
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo mEndPoi) {
        //do nothing
    }
}
