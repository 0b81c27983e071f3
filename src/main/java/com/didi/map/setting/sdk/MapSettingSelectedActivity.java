package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The page where the driver picks which navigator opens, with the navigation settings. */
public class MapSettingSelectedActivity extends FragmentActivity {

    public static void startSelectedActivity(FragmentActivity activity, boolean showVoice, String from) {
        startSelectedActivity(activity, showVoice, from, false, 0);
    }

    public static void startSelectedActivity(FragmentActivity activity, boolean showVoice, String from,
                                             boolean fromHome, int bizType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapSettingSelectedActivity.class);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_FROM, from);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_SHOW_VOICE, showVoice);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_BIZ_TYPE, bizType);
        intent.putExtra("from_home", fromHome);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showVoice = getIntent().getBooleanExtra(MapSettingNavigationActivity.EXTRA_SHOW_VOICE, true);
        setContentView(MapSettingBasePage.build(this, "选择导航", MapSettingManager.getInstance(this), showVoice));
    }
}
