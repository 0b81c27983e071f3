/*
 * Base activity for the IM screens. It applies a configured theme and locale and forces landscape
 * on tablets. It refuses to open unless the IM engine is initialized and a user is logged in.
 * Subclasses cannot override onCreate. They put setup in onActivityCreate, which runs only after
 * both checks pass, and teardown in onActivityDestroy, which runs after the platform's onDestroy.
 */
package com.didi.beatles.im.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.utils.IMLocaleUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;

public class IMBaseFragmentActivity extends FragmentActivity {

    public boolean isUseTheme() {
        return true;
    }

    public void onActivityCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onActivityDestroy() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // If wrapping the context for the locale throws, the error is logged and the unwrapped
        // context is attached instead, so the activity still starts.
        try {
            newBase = IMLocaleUtil.attachBaseContext(newBase);
        } catch (Exception e) {
            IMLog.e(e);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that views inflated later pick it up; a
        // theme id of 0 means none is configured.
        if (isUseTheme() && IMContextInfoHelper.getActivityTheme() != 0) {
            setTheme(IMContextInfoHelper.getActivityTheme());
        }

        if (IMContextInfoHelper.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        // On either failed check the activity shows an error toast and finishes without ever
        // calling onActivityCreate.
        if (!IMEngine.getInstance(this).hasInit()) {
            IMLog.e("init IM failed!");
            toast(getString(R.string.im_toast_error));
            finish();
            return;
        }

        //判断是否已经登录
        if (IMContextInfoHelper.isLogingNow()) {
            onActivityCreate(savedInstanceState);
        } else {
            IMLog.e("user not login !");
            toast(getString(R.string.im_toast_error));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs when onCreate finished early, so onActivityDestroy must cope with state
        // that onActivityCreate never set up.
        onActivityDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IMContextInfoHelper.getActivityTheme() != 0) {
            StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
