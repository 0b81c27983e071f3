/*
 * Handles the end of login: it calls GuideUtil.clearNeedGuide with false, opens MainActivity,
 * turns off the transition animation, then sets LoginFacade's finish listener to null.
 */
package com.zenvinia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginFinishListener;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.guide.GuideUtil;

public class LoginCallback implements LoginFinishListener {

    @Override
    public void onFinish(Activity activity) {
        GuideUtil.clearNeedGuide(activity, false);
        startMainActivity(activity);
        // Must follow startActivity, because it overrides the animation of the transition that was
        // just started.
        activity.overridePendingTransition(0, 0);
        LoginFacade.setLoginFinishListener((LoginFinishListener) null);
    }

    private static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Limits the intent to this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
