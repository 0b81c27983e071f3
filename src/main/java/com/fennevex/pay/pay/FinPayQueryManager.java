/*
 * Polls the payment query endpoint on a shared CountDownTimer. startQuery restarts the timer,
 * which calls FinPayHttpManager.query() about every 2 seconds for up to 25 seconds, and stopQuery
 * cancels it. If the time runs out without a cancel, the current listener's onFailure is called
 * with code 555.
 */
package com.fennevex.pay.pay;

import android.os.CountDownTimer;

import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.util.FinPayLog;

public class FinPayQueryManager {

    /**
     * The timer runs until stopQuery cancels it or the 25 seconds end. onTick never looks at what
     * the query returned.
     */
    private CountDownTimer queryTimer = new CountDownTimer(25 * 1000, 2 * 1000) {

        @Override
        public void onTick(long l) {
            FinPayHttpManager.getInstance().query();
            FinPayLog.log("mQueryTimer pay query continue ");
        }

        @Override
        public void onFinish() {
            FinPayLog.log("mQueryTimer onFinish ");
            // The listener is read when the timer finishes, so one set after startQuery still gets
            // the timeout. With no listener, nothing is reported.
            FinPayQueryListener listener = getListener();
            if (listener != null) {
                listener.onFailure(555, null);
            }
        }
    };

    private FinPayQueryManager() {
    }

    private static class SingletonHolder {
        private static final FinPayQueryManager instance = new FinPayQueryManager();
    }

    public synchronized static FinPayQueryManager getInstance() {
        return SingletonHolder.instance;
    }

    public final void startQuery() {
        // Cancelling first means a repeated startQuery always begins a fresh 25-second window.
        stopQuery();
        queryTimer.start();
        FinPayLog.log("startQuery ");
    }

    public final void stopQuery() {
        FinPayLog.log("stopQuery ");
        queryTimer.cancel();
    }

    private FinPayQueryListener listener;

    public final FinPayQueryListener getListener() {
        return listener;
    }

    public final void setListener(FinPayQueryListener callback) {
        this.listener = callback;
    }


    /**
     * The pages implement onPrepayFail/onQuerySuccess/onQueryFail; onSuccess/onFailure are the same
     * events under the names the timer uses.
     */
    public interface FinPayQueryListener {
        /**
         * The default onSuccess and onFailure forward to onQuerySuccess and onQueryFail, so an
         * implementer who overrides only those still gets the timer's timeout.
         */
        default void onSuccess() {
            onQuerySuccess();
        }

        default void onResult(int code, String message) {
        }

        default void onFailure(int code, String message) {
            onQueryFail(code, message);
        }

        default void onPrepayFail(int code, String message) {
        }

        default void onQuerySuccess() {
        }

        default void onQueryFail(int code, String message) {
        }
    }

}
