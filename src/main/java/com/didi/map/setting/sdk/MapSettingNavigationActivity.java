package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The page of the driver's navigation settings (traffic, voice, map direction). */
public class MapSettingNavigationActivity extends FragmentActivity {

    static final String EXTRA_FROM = "from";
    static final String EXTRA_SHOW_VOICE = "show_voice";
    static final String EXTRA_BIZ_TYPE = "biz_type";

    public static void startMapSettingActivity(FragmentActivity activity, String from) {
        startMapSettingActivity(activity, from, true, 0, false);
    }

    public static void startMapSettingActivity(FragmentActivity activity, String from, boolean showVoice, int bizType,
                                               boolean fromNavigation) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapSettingNavigationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_SHOW_VOICE, showVoice);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        intent.putExtra("from_navigation", fromNavigation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showVoice = getIntent().getBooleanExtra(EXTRA_SHOW_VOICE, true);
        setContentView(MapSettingBasePage.build(this, "导航设置", MapSettingManager.getInstance(this), showVoice));
    }
}
