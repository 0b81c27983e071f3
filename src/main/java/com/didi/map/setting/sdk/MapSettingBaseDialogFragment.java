/*
 * Base dialog for the settings screens. It edits a working copy of the settings and saves that
 * copy when the dialog is destroyed. onCreate chooses the storage from the fragment arguments: the
 * extra storage for bizType when isUseStorage is set, otherwise the manager itself. It then starts
 * a server fetch and takes the in-memory data, or the defaults, as newMapSettingData. onDestroy
 * compares that copy with the locally stored data and, if any listed field differs, writes it
 * locally and then pushes it to the server. show and dismiss log exceptions instead of throwing
 * them, and the helpers turn settings values into report codes.
 */
package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

public class MapSettingBaseDialogFragment extends DialogFragment {

    /**
     * Null until onCreate runs, so getDriverID, isCheap and setWindowShow must not be called
     * before that.
     */
    protected ISettingStorage mSettingStorage;
    /**
     * Working copy that subclasses edit. When the storage is a DefaultSettingStorage, this is that
     * storage's cached instance itself.
     */
    protected MapSettingData newMapSettingData;
    protected boolean isUseStorage = false;
    protected int bizType = -1;
    protected String tripId = "";

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from showing the dialog is logged and swallowed, which leaves the
            // dialog unshown.
            super.show(manager, tag);
        } catch (Exception e) {
            MapSettingLog.log2sd("MapSettingBaseD", "show dialog error =" + e);
        }

    }

    public String getDriverID() {
        if (mSettingStorage.getDriverInfo() != null) {
            return mSettingStorage.getDriverInfo().getDriverID();
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments keep the defaults false, -1 and "". A bundle without a tripId
            // entry gives null, because Bundle.getString returns null for an absent key.
            isUseStorage = bundle.getBoolean("isUseStorage");
            bizType = bundle.getInt("bizType");
            tripId = bundle.getString("tripId");
        }

        if (isUseStorage) {
            mSettingStorage = MapSettingManager.getInstance(getContext()).getExtraStorage(bizType);
        } else {
            mSettingStorage = MapSettingManager.getInstance(getContext());
        }
        // The server request starts before the memory copy is read, and whatever memory holds at
        // that moment becomes the working copy.
        mSettingStorage.getMapSettingDataFromServer();
        newMapSettingData = mSettingStorage.getMapSettingDataFromMemory();
        // Falls back to the defaults when the storage cannot load any data, so newMapSettingData
        // is never null after this.
        if (newMapSettingData == null) {
            newMapSettingData = mSettingStorage.getDefaultMapSettingData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comparison is against the stored local copy, so only real differences from persisted
        // state trigger a write and a push. naviType is compared case-insensitively and must be
        // non-null in the stored copy.
        MapSettingData oldSettingData = mSettingStorage.getMapSettingDataFromLocal();
        if (oldSettingData != null && newMapSettingData != null) {
            if (!oldSettingData.naviType.equalsIgnoreCase(newMapSettingData.naviType)
                    || oldSettingData.autoNav != newMapSettingData.autoNav
                    || oldSettingData.tripAutoNav != newMapSettingData.tripAutoNav
                    || oldSettingData.nightMode != newMapSettingData.nightMode
                    || oldSettingData.viewModel != newMapSettingData.viewModel
                    || oldSettingData.traffic != newMapSettingData.traffic
                    || oldSettingData.dstGuideLine != newMapSettingData.dstGuideLine
                    || oldSettingData.broadCast != newMapSettingData.broadCast
                    || oldSettingData.lightColumn != newMapSettingData.lightColumn
                    || oldSettingData.mjoNavi != newMapSettingData.mjoNavi
                    || oldSettingData.voiceAssist != newMapSettingData.voiceAssist
                    || oldSettingData.pathPreference != newMapSettingData.pathPreference
                    || oldSettingData.exploreWay != newMapSettingData.exploreWay
                    || oldSettingData.audioFocusStyle != newMapSettingData.audioFocusStyle
                    || oldSettingData.isPlayTtsWhenCall != newMapSettingData.isPlayTtsWhenCall
                    || oldSettingData.screenOrientation != newMapSettingData.screenOrientation) {
                // Local first, then server, the same order save uses in DefaultSettingStorage.
                mSettingStorage.updateMapSettingDataToLocal(newMapSettingData);
                mSettingStorage.updateMapSettingDataToServer(newMapSettingData);
            }
        }
    }

    public boolean isCheap() {
        // True only for business ID 101, the ID for which DefaultSettingStorage reads autoNav
        // instead of tripAutoNav.
        if (mSettingStorage.getDriverInfo() != null
                && mSettingStorage.getDriverInfo().getBusinessID() == 101) {
            return true;
        }
        return false;
    }

    public void setWindowShow(boolean isShow) {
        mSettingStorage.setWindowShow(isShow);

        // A local broadcast tagged "window" lets in-app receivers tell that the window setting
        // changed.
        Intent intent = new Intent("android.intent.action.SettingDirectionReceiver");
        intent.putExtra("setting_nav_tag", "window");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public String getReportDirection(int viewModel) {
        String code = "";
        // A viewModel of 2 reports "0", and every other value reports "1".
        if (viewModel == 2) {
            code = "0";
        } else {
            code = "1";
        }
        return code;
    }

    public String getReportMightMode(int mode) {
        String code = "";
        // Mode 2 reports "1" and mode 3 reports "2"; any other mode, for example 1, reports "0".
        if (mode == 2) {
            code = "1";
        } else if (mode == 3) {
            code = "2";
        } else {
            code = "0";
        }
        return code;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            MapSettingLog.log2sd("MapSettingBaseD", "dismiss dialog error =" + e);
        }
    }

}
