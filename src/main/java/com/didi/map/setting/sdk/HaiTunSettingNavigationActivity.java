package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The navigation settings page of the full-screen (haitun) navigation. */
public class HaiTunSettingNavigationActivity extends FragmentActivity {

    public static void startMapSettingActivity(FragmentActivity activity, String from, boolean showVoice, int bizType,
                                               boolean fromNavigation, boolean fastNaviEnabled) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HaiTunSettingNavigationActivity.class);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_FROM, from);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_SHOW_VOICE, showVoice);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_BIZ_TYPE, bizType);
        intent.putExtra("from_navigation", fromNavigation);
        intent.putExtra("fast_navi_enabled", fastNaviEnabled);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showVoice = getIntent().getBooleanExtra(MapSettingNavigationActivity.EXTRA_SHOW_VOICE, true);
        setContentView(MapSettingBasePage.build(this, "导航设置", MapSettingManager.getInstance(this), showVoice));
    }
}
