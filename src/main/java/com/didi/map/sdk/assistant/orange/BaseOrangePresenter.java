/*
 * Provides the shared lifecycle and action handling for assistant presenters. onCreate reads
 * InitParams and checks isAllow; when allowed it runs handleStateChanged and then initVoiceAssist,
 * otherwise it sets status 400. In both cases it then registers a local-broadcast receiver for map
 * settings and an EventBus subscriber, and onDestroy removes both. Status moves one way through
 * setStatus into mCurrentState, the bound view and the host callback, and canResumeAssistant later
 * reads the same value. Settings broadcasts tagged voice_assist and account events are forwarded
 * to the abstract onSettingEnable/onSettingDisable and onAccountChanged hooks. The volume and
 * brightness helpers each compare the current level with its limit and write an exeStatus code
 * into the given ActionExecResult.
 */
package com.didi.map.sdk.assistant.orange;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.sug.FloatOrangeView;
import com.didi.map.sdk.assistant.ui.AudioPermissionHelper;
import com.didi.map.sdk.assistant.util.AppSettingManager;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseOrangePresenter implements IOrangeAssistantPresenter {

    public static final String CLIENT_NAME_DOLPHIN = "DolphinClient";
    public static final String CLIENT_NAME_DIDI_CLIENT = "DidiClient";
    public static final String CLIENT_NAME_CRUISE = "TaxiDidiClient";
    public static final String CLIENT_NAME_DRIVER = "DriverClient";

    /**
     * Last status passed to setStatus, and -1 until the first call. canResumeAssistant refuses to
     * resume while it is 400, 200, 300 or 500.
     */
    protected int mCurrentState = -1;

    /**
     * 动作执行器，在onCreate中由初始化参数赋值
     */
    protected IActionExecutorWithResult mActionExecutor;
    protected IActionExecutor cacheActionExecutor;

    protected Context mContext;

    protected String mCurrentPageName;

    protected RpcPoiBaseInfo mStartPoi, mEndPoi;

    protected ViewGroup mAttachViewGroup;
    protected HostCallBack mCallBack;
    protected IAssistantOrangeView orangeView;
    protected PermissionChecker mPermissionCheckerchecker;
    protected AudioPermissionHelper mPermissionHelper;
    /**
     * Held weakly so the presenter does not keep a finished Fragment reachable. It is null when
     * the two-argument constructor was used, and getHostFragment then returns null.
     */
    protected WeakReference<Fragment> fragmentWeakReference;


    /**
     * Stays false unless a subclass sets it. The download callback in onCreate and isInitFinish
     * both read it.
     */
    protected boolean isInit = false;
    protected boolean isPaused = false;
    protected boolean isHide = false;

    /**
     * Bound to the main looper. onDestroy drops every pending callback and message on it so
     * nothing runs after teardown.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    //地图设置广播接口处理
    protected BroadcastReceiver mMapSettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered through LocalBroadcastManager in onCreate. It ignores null input, any
            // other action and an empty setting_nav_tag. Only the voice_assist tag re-reads
            // isAllow and then calls onSettingEnable or onSettingDisable.
            if (context == null || intent == null) {
                log("can not receive mapsetting");
                return;
            }
            if (!TextUtils.equals("android.intent.action.SettingDirectionReceiver", intent.getAction())) {
                return;
            }
            String tag = intent.getStringExtra("setting_nav_tag");
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if ("voice_assist".equals(tag)) {
                boolean isAllowVoiceAssist = isAllow(mContext);
                log("setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
                if (isAllowVoiceAssist) {
                    onSettingEnable();
                } else {
                    onSettingDisable();
                }
            }
        }
    };

    /**
     * Delegates with no fragment, so getHostFragment will return null.
     */
    public BaseOrangePresenter(Context context, String pageName) {
        this(context, pageName, null);
    }

    /**
     * Only stores the context, page name and optional fragment. The helpers, callback, executor
     * and container are assigned later in onCreate.
     */
    public BaseOrangePresenter(Context context, String pageName, @Nullable Fragment fragment) {
        log("*****init start**** fragment=" + fragment);
        mContext = context;
        mCurrentPageName = pageName;
        if (fragment != null) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }
        log("*****init end****");
    }

    @Nullable
    public Fragment getHostFragment() {
        if (fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        }
        return null;
    }

    /**
     * Stores the status first, then pushes it to the bound view and the host callback. Either may
     * be absent, for example before onCreate, and then only mCurrentState changes.
     */
    public void setStatus(int statusWanted) {
        log("setStatus status=" + statusWanted);
        mCurrentState = statusWanted;
        if (orangeView != null) {
            orangeView.setStatus(mCurrentState);
        }
        if (mCallBack != null) {
            mCallBack.onStatusChanged(mCurrentState);
        }
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Builds a fresh NaviAssistConfig from the current user provider and hands it to the
     * NaviAssistManager instance for this context. It uses the business ID as a string, the access
     * key and a fixed request type "2".
     */
    public void initAssistantConfig() {
        NaviAssistConfig naviAssistConfig = new NaviAssistConfig();
        naviAssistConfig.requestType = "2";
        naviAssistConfig.productId = String.valueOf(UserInfos.getInstance().getProvider().getBusinessID());
        naviAssistConfig.accKey = UserInfos.getInstance().getProvider().getAccKey();
        NaviAssistManager.getInstance(mContext).updateAssistConfig(naviAssistConfig);
    }

    /**
     * The base version only pushes the assistant config. Overrides must call super, as CallSuper
     * requires, or the config is never updated.
     */
    @CallSuper
    public void initVoiceAssist(boolean startAssistantWhenOnCreate) {
        initAssistantConfig();
    }

    @Override
    @CallSuper
    public void onCreate(InitParams params) {
        log("onCreate params=" + params);
        // Null params end setup right away, leaving the helpers, callback, receiver and EventBus
        // registration unset.
        if (params == null) {
            log("ERROR! YOU MUST INPUT PARAMS WHEN ONCREATE!");
            return;
        }
        mPermissionCheckerchecker = new PermissionChecker(mContext);
        mPermissionHelper = new AudioPermissionHelper();
        mCallBack = params.getHostCallBack();
        mActionExecutor = params.getExecutor();
        mAttachViewGroup = params.getVoiceAssistantContainer();
        // When allowed, handleStateChanged runs before initVoiceAssist. If the wakeup resources
        // are already downloaded, the host's startAssistantWhenOnCreate flag is honoured.
        // Otherwise init runs with false and, when autoDownloadWakeupRes allows it, the assistant
        // starts only after ensureIsAssistantReady calls back.
        if (isAllow(mContext)) {
            handleStateChanged();
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(params.getStartAssistantWhenOnCreate());
            } else {
                initVoiceAssist(false);
                if (autoDownloadWakeupRes()) {
                    VoiceManager.getInstance().ensureIsAssistantReady(mContext, () -> {
                        // The readiness callback can arrive before init has finished. Starting is
                        // skipped unless isInit is true.
                        if (!isInit) {
                            log("download ok but isInit is false");
                            return;
                        }
                        NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                    });
                }
            }
        } else {
            // A disallowed presenter still registers the receiver and subscriber below, so a later
            // voice_assist setting change can still reach onSettingEnable.
            setStatus(400);
        }
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mMapSettingReceiver, new IntentFilter("android.intent.action.SettingDirectionReceiver"));
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean attachKeyboardView(Bundle bundle) {
        // Needs a live Activity because the icon is added to its window's content container. Any
        // failed check returns false without touching the layout.
        if (!(mContext instanceof Activity)) {
            log("attachKeyboardView for mContext is not activity ");
            return false;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            log("attachKeyboardView for mContext is activity is finished");
            return false;
        }

        View rootView = activity.getWindow().getDecorView();
        if (rootView == null) {
            log("attachKeyboardView for rootView is null");
            return false;
        }

        ViewGroup rootGroup = (ViewGroup) rootView;
        ViewGroup parentView = rootGroup.findViewById(android.R.id.content);
        if (parentView == null) {
            log("attachKeyboardView for contentView  is null");
            return false;
        }
        // A fixed id lets a repeated call find and remove the earlier icon first, so repeated
        // calls replace the icon rather than stack it.
        int id = R.id.ddvoice_orange_icon_on_keyboard_id;
        View view = parentView.findViewById(id);
        if (view != null) {
            log("attachKeyboardView has already attach");
            parentView.removeView(view);
        }
        // The icon starts INVISIBLE, sits at the top with full width and wrap height, and is bound
        // to this presenter only when the presenter also implements IKeyboardPresenter.
        FloatOrangeView addView = genSugOrangeView(bundle);
        addView.setVisibility(View.INVISIBLE);
        addView.setId(id);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        parentView.addView(addView, layoutParams);
        if (this instanceof IKeyboardPresenter) {
            bindView(addView);
        }
        return true;
    }

    /**
     * Hook for building a different icon; the base ignores the bundle.
     */
    public FloatOrangeView genSugOrangeView(Bundle bundle) {
        return new FloatOrangeView(mContext);
    }


    @Override
    @CallSuper
    public void onHide() {
        log("onHide");
    }

    @Override
    @CallSuper
    public void onShow() {
        log("onShow");
    }

    @Override
    @CallSuper
    public void onResume() {
        log("onResume");
    }

    @Override
    @CallSuper
    public void onPause() {
        log("onPause");
    }

    @Override
    @CallSuper
    public void onDestroy() {
        log("onDestroy");
        // Undoes onCreate's registrations. The isRegistered check keeps unregister from running
        // when onCreate returned before registering.
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMapSettingReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void performQuitViewClick() {
        VoiceManager.getInstance().removeDidiVoiceView(2);
    }

    /**
     * Reports the result through OrangeActionExecutor with code 3 for the current VoiceManager
     * session, passing actionSkipTts as the text. When both the skip and fail texts are empty, a
     * default apology asking the user to retry is first written into actionFailTts. For example,
     * skip "" and fail null gives the default, while a non-empty skip text leaves actionFailTts
     * untouched.
     */
    public void ignoreActionResult(ActionResult actionResult) {
        String tts = actionResult.actionSkipTts;
        if (TextUtils.isEmpty(tts) && TextUtils.isEmpty(actionResult.actionFailTts)) {
            actionResult.actionFailTts = "抱歉，执行失败，请重试";
        }

        OrangeActionExecutor.onActionResult(actionResult,
                VoiceManager.getInstance().mCurSessionId, 3, tts);
    }

    public abstract String getClientName();

    public abstract void onAccountChanged();

    /**
     * 是否允许对接
     *
     * @param context
     * @return
     */
    public boolean isAllow(Context context) {
        // The base always allows. An override returning false makes onCreate set status 400 and
        // makes the settings receiver call onSettingDisable.
        return true;
    }

    /**
     * 设置项打开
     */
    public abstract void onSettingEnable();


    /**
     * 设置项关闭
     */
    public abstract void onSettingDisable();

    public boolean useInnerTtsPlayer() {
        return false;
    }

    public boolean isVoiceSquareOpen() {
        // Returns false only when the map settings manager reports a driver client.
        return !HaiTunMapSettingManager.isDriverClient();
    }

    /**
     * onCreate中允许对接时调用，处理状态改变
     */
    public abstract void handleStateChanged();

    /**
     * 获取产品线，默认为1
     *
     * @return
     */
    public int getAssistantProductId() {
        return 1;
    }

    public boolean autoDownloadWakeupRes() {
        // When true and the wakeup resources are missing at onCreate, the assistant is started
        // once they become ready.
        return true;
    }

    public void releaseAudioFocus() {
        if (mContext != null) {
            // Releases focus through AudioFocusUtil only when a context exists.
            AudioFocusUtil.getInstance(mContext).releaseFocus(4, 1);
        }
    }

    @Override
    @CallSuper
    public void bindView(IAssistantOrangeView view) {
        // Null views are ignored. Otherwise the view receives this presenter through
        // bindPresenter.
        if (view == null) {
            return;
        }
        view.bindPresenter(this);
    }

    // 以下开始处理通用动作

    /**
     * 降低音量
     */
    public void setVolumeDown(ActionExecResult actionExecResult) {
        // exeStatus is 2 if the volume cannot be read (-1) or the change fails, 1 if it is already
        // 0, and 0 after a successful step down. For example, volume 5 with setVolumeDown
        // returning true gives 0.
        AppSettingManager manger = new AppSettingManager(mContext);
        int currentVol = manger.getCurrentVolume();
        if (currentVol == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentVol == 0) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setVolumeDown()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 提高音量
     */
    public void setVolumeUp(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        int currentVol = manger.getCurrentVolume();
        // Both readings must be valid, and reaching maxVol gives 1. For example, current 7 of max
        // 15 with a successful step gives 0, while current 15 of 15 gives 1 without calling
        // setVolumeUp.
        int maxVol = manger.getMaxVolume();
        if (currentVol == -1 || maxVol == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentVol == maxVol) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setVolumeUp()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 最大音量
     */
    public void setVolumeMax(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // Uses the same checks as setVolumeUp, but a successful call jumps straight to the
        // maximum.
        int currentVol = manger.getCurrentVolume();
        int maxVol = manger.getMaxVolume();
        if (currentVol == -1 || maxVol == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentVol == maxVol) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setVolumeMax()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 最小音量
     */
    public void setVolumeMin(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // Mirrors setVolumeDown: 0 counts as the minimum, so exeStatus 1 is set without calling
        // setVolumeMin.
        int currentVol = manger.getCurrentVolume();
        if (currentVol == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentVol == 0) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setVolumeMin()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 亮度调低
     */
    public void setBrightnessDown(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // Brightness is bounded by 0 and 255 here. A reading of -1 gives 2, 0 gives 1, and
        // otherwise the outcome of setBrightnessDown picks 0 or 2.
        int currentBrhtness = manger.getCurrentBrightness();
        if (currentBrhtness == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentBrhtness == 0) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setBrightnessDown()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 提高亮度
     */
    public void setBrightnessUp(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // 255 is treated as the top, so 255 gives 1 and 128 with a successful step gives 0.
        int currentBrhtness = manger.getCurrentBrightness();
        if (currentBrhtness == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentBrhtness == 255) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setBrightnessUp()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 最大亮度
     */
    public void setBrightnessMax(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // Uses the same bounds as setBrightnessUp, but a successful call jumps to the maximum.
        int currentBrhtness = manger.getCurrentBrightness();
        if (currentBrhtness == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentBrhtness == 255) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setBrightnessMax()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    /**
     * 最小亮度
     */
    public void setBrightnessMin(ActionExecResult actionExecResult) {
        AppSettingManager manger = new AppSettingManager(mContext);
        // Uses the same bounds as setBrightnessDown, but a successful call jumps to the minimum.
        int currentBrhtness = manger.getCurrentBrightness();
        if (currentBrhtness == -1) {
            actionExecResult.exeStatus = 2;
        } else if (currentBrhtness == 0) {
            actionExecResult.exeStatus = 1;
        } else if (manger.setBrightnessMin()) {
            actionExecResult.exeStatus = 0;
        } else {
            actionExecResult.exeStatus = 2;
        }
    }

    public Latlng getHostMapCenter() {
        // Returns null when no host callback was supplied in onCreate.
        if (mCallBack != null) {
            return mCallBack.getHostMapCenter();
        }
        return null;
    }

    public void log(String s) {
        // Every message is suffixed with the three flags, page name, state and this presenter's
        // toString. simpleLog writes the message alone.
        NaviAssistantLogger.getInstance().log2sd(getLogTAG(), s + " isInit=" +
                isInit + " isHide=" + isHide + " isPaused=" + isPaused + "mCurrentPageName=" + mCurrentPageName + " mCurrentState" + mCurrentState
                + " this is " + this);
    }

    public abstract String getLogTAG();

    public void simpleLog(String s) {
        NaviAssistantLogger.getInstance().log2sd(getLogTAG(), s);
    }

    public boolean canResumeAssistant() {
        log("canResumeAssistant");
        // States 400, 200, 300 and 500 block resuming. -1 and any other value allow it.
        if (mCurrentState == 400
                || mCurrentState == 200
                || mCurrentState == 300
                || mCurrentState == 500) {
            simpleLog("can not resume assistant for current state is " + mCurrentState);
            return false;
        }
        return true;
    }

    @Override
    public boolean isInitFinish() {
        return isInit;
    }

    @Subscribe
    public void onAssistantAccountEvent(AssistantAccountEvent accountEvent) {
        // Delivered by EventBus only between onCreate's registration and onDestroy. Null events
        // are ignored.
        if (accountEvent != null) {
            onAccountChanged();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCallBack != null) {
            // Only request code 1004 with RECORD_AUDIO as the first permission is handled. A
            // denial is reported to the host, while a grant or a missing callback does nothing.
            if (requestCode == 1004) {
                if (permissions.length > 0 && Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissions[0])) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        mCallBack.onRequestAudioPermissionDenied();
                    }
                }
            }
        }
    }

}
