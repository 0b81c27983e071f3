/*
 * Connects the walk-navigation settings dialog to a navigation presenter. openSettingDialog passes
 * its arguments to the dialog's opener. registerSettingBroadcast installs a local-broadcast
 * receiver: when the dialog announces a changed setting by tag, the receiver reads the stored
 * value and pushes it into the presenter. The receiver lives in a static field shared by register
 * and unregister, so each registerSettingBroadcast call should be paired with
 * unRegisterSettingBroadcast.
 */
package com.didi.nav.walk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.nav.walk.navigation.IWalkNavigationContract;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.setting.widget.WalkNavSettingDialog;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkPref;

/**
 * 设置弹窗方法集
 */
public final class WalkSettingFunctions {

    /**
     * Holds the most recently registered receiver so unRegisterSettingBroadcast can remove it;
     * null when nothing is registered.
     */
    public static BroadcastReceiver settingReceiver;

    /**
     * 打开 Dialog
     */
    public static void openSettingDialog(@Nullable FragmentActivity activity,
                                         boolean isNight, boolean isTrackPlayback,
                                         String walkNavHidePName, String walkNavHideClass, String orderId) {
        // A null activity makes this a no-op inside the dialog's opener.
        WalkNavSettingDialog.openSettingWindow(activity, isNight, isTrackPlayback, walkNavHidePName, walkNavHideClass, orderId);
    }

    /**
     * 动态注册广播接收器
     */
    public static void registerSettingBroadcast(@NonNull Context context, @Nullable final IWalkNavigationContract.INavigationPresenter navigationPresenter) {
        // The receiver captures navigationPresenter; with a null presenter it is still registered
        // but ignores every broadcast.
        settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is skipped, and the action is matched case-insensitively on top of
                // the IntentFilter below.
                if (intent != null && WalkNavSettingDialog.ACTION_WALK_NAV_BROADCAST_SETTING.equalsIgnoreCase(intent.getAction())) {
                    if (navigationPresenter == null) {
                        return;
                    }
                    // The extra carries only a tag naming what changed, and the new value is read
                    // back from storage, which the dialog writes before broadcasting. Empty or
                    // unmatched tags do nothing, including the vibrate tag, which has no case
                    // here.
                    String settingTag = intent.getStringExtra(WalkNavSettingDialog.KEY_WALK_NAV_BROADCAST_SETTING);
                    if (!TextUtils.isEmpty(settingTag)) {
                        switch (settingTag) {
                            case WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_GUIDELINE:
                                boolean showGuideline = WalkNavSettingManager.getInstance().isShowGuideline();
                                WalkLog.i("WalkSettingFunctions", "setting guideline change to ->" + showGuideline);
                                navigationPresenter.setGuideLineEnable(showGuideline);
                                break;
                            case WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_VOICE:
                                boolean voiceBroadcastOn = WalkNavSettingManager.getInstance().isVoiceBroadcastOn();
                                WalkLog.i("WalkSettingFunctions", "setting voice change to ->" + voiceBroadcastOn);
                                navigationPresenter.setNavVoiceOpen(voiceBroadcastOn);
                                break;
                            case WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_VIEW_MODEL:
                                // The view model is read from WalkPref rather than the setting
                                // manager because the dialog writes it there as soon as the user
                                // picks it.
                                int walkNavViewModel = WalkPref.getInstance().getWalkNavViewModel();
                                WalkLog.i("WalkSettingFunctions", "view model change to ->" + walkNavViewModel);
                                navigationPresenter.changeViewModel(walkNavViewModel);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(settingReceiver, new IntentFilter(WalkNavSettingDialog.ACTION_WALK_NAV_BROADCAST_SETTING));
    }

    /**
     * 注销广播接收器
     */
    public static void unRegisterSettingBroadcast(@NonNull Context context) {
        // Clearing the field after unregistering makes a repeated call a no-op.
        if (settingReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(settingReceiver);
            settingReceiver = null;
        }
    }

}
