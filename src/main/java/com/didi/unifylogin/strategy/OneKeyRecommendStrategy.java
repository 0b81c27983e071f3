/*
 * Decides whether to recommend one-key login and reports 1 or 0. A phone number already held by
 * the one-key manager gives 1 at once. A fetch still running is awaited for up to 1500 ms, with
 * the timer thread and the fetch listener racing through claimResult so only the first one
 * reports. Otherwise, or with no manager, it reports 0.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.utils.LoginLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Result 1: one-key login is recommended, 0: it is not.
 */
class OneKeyRecommendStrategy extends AbsRecommendStrategy {

    /**
     * Set by whichever of the timeout task and onComplete sends its result first, so that the
     * other does not send a second result.
     */
    private boolean timedOut = false;

    /**
     * Synchronized test-and-set that returns true only to the first caller, since the timer thread
     * and the listener callback may call it at the same time.
     */
    private synchronized boolean claimResult() {
        if (timedOut) {
            return false;
        }
        timedOut = true;
        return true;
    }

    public OneKeyRecommendStrategy(final LoginWayHelper helper) {
        super(helper);
    }

    @Override
    final void recommend() {
        final AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();

        // No one-key provider is available, so fallback reports 0.
        if (oneKeyLogin == null) {
            LoginLog.log("OneKeyRecommendStrategy->oneKeyLogin is null");
            fallback();
            return;
        }

        final OneKeyPhoneModel oneKeyPhoneModel = oneKeyLogin.getPhoneModel();
        // A number cached by an earlier fetch means one-key login can proceed without waiting.
        if (oneKeyPhoneModel != null && !TextUtils.isEmpty(oneKeyPhoneModel.getmPhoneNumber())) {
            LoginLog.log("OneKeyRecommendStrategy->has pre phone");

            notifyResult(1);

        } else if (oneKeyLogin.isGettingPhone()) {
            LoginLog.log("OneKeyRecommendStrategy->isGettingPhone");
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    LoginLog.log("OneKeyRecommendStrategy->getting phone timeout");
                    if (claimResult()) {
                        notifyResult(0);
                    }
                }
            };
            final Timer timer = new Timer();
            // The task runs on the Timer's own thread after 1500 ms, and notifyResult moves the
            // callback to the UI thread.
            timer.schedule(timerTask, 1500);

            oneKeyLogin.addGetPhoneListener(new OnGetPhoneListener() {
                @Override
                public final void onSuccess(OneKeyPhoneModel onekeyphone) {

                }

                @Override
                public final void onComplete() {
                    // Only onComplete decides; the result comes from hasPhone once the fetch ends,
                    // and cancelling the timer stops the pending 1500 ms task and its thread.
                    if (claimResult()) {
                        timer.cancel();
                        boolean isGettingPhone = oneKeyLogin.hasPhone();
                        LoginLog.log("isGettingPhone ".concat(String.valueOf(isGettingPhone)));
                        notifyResult(isGettingPhone ? 1 : 0);
                        oneKeyLogin.removeGetPhoneListener();
                    }
                }


                @Override
                public final void onFail(String errorMsg) {
                }
            });

        } else {
            notifyResult(0);
        }
    }

    @Override
    final void fallback() {
        notifyResult(0);
    }
}
