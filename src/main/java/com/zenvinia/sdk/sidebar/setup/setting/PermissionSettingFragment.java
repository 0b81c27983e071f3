/*
 * Shows a settings list of five permission groups, each labelled with whether the app holds that
 * permission, and opens the system app settings when an item is tapped. onViewCreated builds the
 * items from PermissionSettingConfig, binds the adapter, hides the logout button and shows the
 * description text. setupList then writes each group's status through applySettingCommand. It runs
 * again in onResume, so a change made in system settings appears when the user comes back.
 */
package com.zenvinia.sdk.sidebar.setup.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.didi.commoninterfacelib.permission.IntentUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.sdk.sidebar.setup.BaseSetupFragment;
import com.zenvinia.sdk.sidebar.setup.PermissionSettingConfig;
import com.zenvinia.sdk.sidebar.setup.SettingCommand;
import com.zenvinia.sdk.sidebar.setup.SettingItem;
import com.zenvinia.sdk.sidebar.setup.adapter.SettingListAdapter;

import java.util.HashMap;
import java.util.Map;

public class PermissionSettingFragment extends BaseSetupFragment {
    /**
     * Each group is judged by its first entry only, so later entries such as fine location or
     * write storage are never checked.
     */
    private String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    private String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
    private String[] contactsPermissions = new String[]{"android.permission.READ_CONTACTS"};
    private String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.settingItems = new PermissionSettingConfig().get(this.businessContext.getContext());
        this.settingListAdapter = new SettingListAdapter(this.settingItems, getActivity(), 5);
        this.settingListAdapter.setOperationListener(this);
        this.listView.setAdapter(this.settingListAdapter);
        this.logoutButton.setVisibility(8);
        this.descText.setVisibility(0);
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupList();
    }

    @Override
    public final String getTitleText() {
        // The title reads "权限管理", permission management.
        return "权限管理";
    }

    @Override
    public final void onItemAction(SettingItem settingItem) {
        // A null item still records the event, with an empty map, before settings open.
        Map hashMap = new HashMap();
        if (settingItem != null) {
            hashMap.put("bt_txt", settingItem.getTitle());
        }
        OmegaSDK.trackEvent("kf_personal_info_app_rights_ck", hashMap);
        IntentUtil.openAppSettings(getActivity());
    }

    private void setupList() {
        applySettingCommand(SettingCommand.COMD_LOCATION, getPermissionStatus(this.locationPermissions), false);
        applySettingCommand(SettingCommand.COMD_CONTACT, getPermissionStatus(this.contactsPermissions), false);
        applySettingCommand(SettingCommand.COMD_CAMERA, getPermissionStatus(this.cameraPermissions), false);
        applySettingCommand(SettingCommand.COMD_RECORD_AUDIO, getPermissionStatus(this.audioPermissions), false);
        applySettingCommand(SettingCommand.COMD_EXTERNAL_STORAGE, getPermissionStatus(this.storagePermissions), false);
    }

    private String getPermissionStatus(String[] strArr) {
        // A result of 0 is PERMISSION_GRANTED and gives "已开启" (on). Any other result gives "去设置"
        // (go to settings).
        if (ContextCompat.checkSelfPermission(getContext(), strArr[0]) == 0) {
            return "已开启";
        }
        return "去设置";
    }
}
