/*
 * Shows the walk-navigation settings sheet and commits the user's edits when it closes. initView
 * loads the stored switches and the current view model, builds the settings view, and routes each
 * switch change into the loaded settingData. A view-model pick is written straight to WalkPref.
 * dismiss, reached from the confirm button or any other close, compares the edits with storage,
 * saves changed switches, then sends one local broadcast per changed item so the receiver in
 * WalkSettingFunctions can apply it to the running navigation. openSettingWindow and show
 * coordinate with other dialogs through the base class's static isShow, sPriorityLevel and
 * sDialog.
 */
package com.didi.nav.walk.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.nav.walk.R;
import com.didi.nav.walk.setting.data.WalkNavSettingData;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.nav.walk.utils.WalkPref;
import com.didi.nav.walk.widget.FullWalkNavBaseDialog;
import com.didi.nav.walk.widget.WalkNavSettingWindowView;
import com.didi.sdk.apm.SystemUtils;
import com.fenrano.hawaii.pedestrian.util.CompassUtil;

/**
 * 步导设置窗口
 *
 */
public class WalkNavSettingDialog extends FullWalkNavBaseDialog {

    public static final String TAG = "WalkNavSettingDialog";

    /**
     * Tags placed in the broadcast extra under KEY_WALK_NAV_BROADCAST_SETTING; they must match the
     * receiver's cases. This class never sends the vibrate tag.
     */
    public static final String WALK_NAV_BROADCAST_SETTING_GUIDELINE = "walk_nav_show_guideline";
    public static final String WALK_NAV_BROADCAST_SETTING_VOICE = "walk_nav_voice_broadcast";
    public static final String WALK_NAV_BROADCAST_SETTING_VIEW_MODEL = "walk_nav_view_model";
    public static final String WALK_NAV_BROADCAST_SETTING_VIBRATE = "walk_nav_vibrate";
    public static final String ACTION_WALK_NAV_BROADCAST_SETTING = "walk_nav_broadcast_setting";
    public static final String KEY_WALK_NAV_BROADCAST_SETTING = "walk_nav_broadcast_setting_tag";
    /**
     * Entry identifiers passed unchanged to every tracking call made by this dialog.
     */
    public final String entranceId;
    public final String entrySource;

    /**
     * Edited by the switch listeners; viewModel keeps the value seen in initView so dismiss can
     * tell whether it changed.
     */
    public WalkNavSettingData settingData;
    public int viewModel;

    /**
     * 步导设置窗口
     *
     * @param context    activity 上下文
     * @param isTrackPlayback 是否为轨迹回放页面
     * @param isNightMode     是否为夜间模式
     */
    public WalkNavSettingDialog(Context context, boolean isTrackPlayback, boolean isNightMode, String walkNavHidePName, String walkNavHideClass, String orderId) {
        super(context, isTrackPlayback, isNightMode, -1, null);
        this.isNight = isNightMode;
        this.entranceId = walkNavHidePName;
        this.entrySource = walkNavHideClass;
        // Touching outside also closes through dismiss, so the edits are still saved and
        // broadcast.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 打开一个设置窗口
     *
     * @param activity 宿主 activity，为空时不打开
     */
    public static void openSettingWindow(@Nullable FragmentActivity activity, boolean isNightMode,
                                         boolean isTrackPlayback, String walkNavHidePName, String walkNavHideClass, String orderId) {
        if (activity == null) {
            return;
        }
        // While a dialog is marked shown at level 6 or lower, the request is only logged and
        // dropped. This includes another instance of this dialog, since show sets level 6. At
        // level 7, for example, the check passes and the dialog held in sDialog is closed before
        // the new one is shown.
        if (WalkNavSettingDialog.isShow && (WalkNavSettingDialog.sPriorityLevel <= 6) ) {
            WalkLog.i(TAG, "sPriorityLevel = " + WalkNavSettingDialog.sPriorityLevel);
            return;
        }
        Dialog settingDialog = WalkNavSettingDialog.sDialog;
        if (settingDialog != null && settingDialog.isShowing()) {
            WalkNavSettingDialog.sDialog.dismiss();
        }
        WalkNavSettingDialog settingWindow = new WalkNavSettingDialog(activity,
                isTrackPlayback, isNightMode, walkNavHidePName, walkNavHideClass, orderId);
        SystemUtils.showDialog(settingWindow);
    }

    /**
     * 弹窗关闭的时候,将设置应用到本地持久化文件
     */
    @Override
    public void dismiss() {
        // 获取本地保存的设置
        WalkNavSettingData navSettingData = WalkNavSettingManager.getInstance().getSettingDataFromLocal();
        // 判断各项开关是否有变更
        boolean isModifySwitch = false;
        // Each switch is compared with storage read at close time, so toggling a switch off and
        // back on counts as no change.
        boolean voiceChanged = navSettingData.isVoiceBroadcastOn() != settingData.isVoiceBroadcastOn();
        boolean guideLineChanged = navSettingData.isShowGuideline() != settingData.isShowGuideline();
        boolean vibrateChanged = navSettingData.isVibrateOn() != settingData.isVibrateOn();
        if (voiceChanged || guideLineChanged || vibrateChanged) {
            isModifySwitch = true;
        }
        // The listener has already written the view model to WalkPref, so comparing with the value
        // captured in initView is the only way to detect a change.
        boolean isModifyViewModel = viewModel != WalkPref.getInstance().getWalkNavViewModel();
        if (isModifySwitch) {
            WalkLog.i(TAG, "WalkNav switch setting changed to " + settingData);
            // Saving happens before any broadcast because the receiver reads values back from
            // storage, not from the intent.
            WalkNavSettingManager.getInstance().updateSettingDataToLocal(settingData);
        }
        if (isModifyViewModel) {
            WalkLog.i(TAG, "WalkNav view model setting changed to " +
                    WalkPref.getInstance().getWalkNavViewModel());
            sendSettingBroadcast(WALK_NAV_BROADCAST_SETTING_VIEW_MODEL);
        }
        // Vibration changes are saved but not broadcast.
        if (voiceChanged) {
            sendSettingBroadcast(WALK_NAV_BROADCAST_SETTING_VOICE);
        }
        if (guideLineChanged) {
            sendSettingBroadcast(WALK_NAV_BROADCAST_SETTING_GUIDELINE);
        }
        // Runs on every close with vibration off, whether or not it changed in this session.
        if (!settingData.isVibrateOn() && getContext() != null) {
            // 关闭罗盘检测
            CompassUtil.getInstance(getContext()).setCheckEnable(false);
        }
        // 打开设置弹窗，且设置有变更，则为修改了设置
        isModifySwitch = isModifySwitch || isModifyViewModel;
        // Reports 1 as the modified flag when any switch or the view model changed, plus each
        // final switch state as 1 or 0 and the current view model.
        WalkOmegaUtil.trackWalkNavOptionClick(entranceId, entrySource, isModifySwitch ? 1 : 0, settingData.isVoiceBroadcastOn() ?  1 : 0, (settingData.isVibrateOn()) ? 1 : 0, (settingData.isShowGuideline()) ? 1 : 0,WalkPref.getInstance().getWalkNavViewModel() );

        super.dismiss();
    }

    @Nullable
    @Override
    public View initView(@NonNull Context context) {
        // The switch listeners mutate this loaded object; nothing is stored until dismiss.
        settingData = WalkNavSettingManager.getInstance().getSettingDataFromLocal();
        viewModel = WalkPref.getInstance().getWalkNavViewModel();
        WalkNavSettingWindowView window = new WalkNavSettingWindowView(context);
        window.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setBackgroundResource(R.drawable.didi_walk_nav_top_round_bg_white);
        window.setData(settingData);
        window.setOnConfirmClickListener(v -> dismiss());
        window.setOnVoiceBroadcastChangeListener(new WalkNavSettingWindowView.ValueChangedListener() {
            @Override
            public void onSwitchBtnChange(boolean isOpen) {
                settingData.setVoiceBroadcastOn(isOpen);
                WalkOmegaUtil.trackWalkNavSettingTypeClick(entranceId, entrySource, "sound");
            }
        });
        window.setOnVibrateChangeListener(new WalkNavSettingWindowView.ValueChangedListener() {
            @Override
            public void onSwitchBtnChange(boolean isOpen) {
                settingData.setVibrateOn(isOpen);
                WalkOmegaUtil.trackWalkNavSettingTypeClick(entranceId, entrySource, "vibrate");
            }
        });
        window.setOnGuidelineChangeListener(new WalkNavSettingWindowView.ValueChangedListener() {
            @Override
            public void onSwitchBtnChange(boolean isOpen) {
                settingData.setShowGuideline(isOpen);
                WalkOmegaUtil.trackWalkNavSettingTypeClick(entranceId, entrySource, "destline");
            }
        });
        window.setOnViewModelChangeListener(new WalkNavSettingWindowView.ValueChangedListener() {
            @Override
            public void onViewModelChange(int which) {
                // Written immediately, unlike the switches, so the new view model persists before
                // the dialog closes.
                WalkPref.getInstance().setWalkNavViewModel(which);
                WalkOmegaUtil.trackWalkNavSettingTypeClick(entranceId, entrySource, "viewmod");
            }
        });
        return window;
    }

    /**
     * 窗口显示
     */
    @Override
    public void show() {
        super.show();
        // Assigned after super.show, so it overrides any level the base class set and later
        // openSettingWindow calls back off while this dialog is up.
        WalkNavSettingDialog.sPriorityLevel = 6;
    }

    /**
     * 发送本地广播：设置被改变，通知底层进行功能实现
     */
    public final void sendSettingBroadcast(String key) {
        Intent intent = new Intent();
        intent.setAction(ACTION_WALK_NAV_BROADCAST_SETTING);
        intent.putExtra(KEY_WALK_NAV_BROADCAST_SETTING, key);
        Context context = getContext();
        // Without a context the broadcast is skipped, so the presenter never hears of a change
        // that was already saved.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
