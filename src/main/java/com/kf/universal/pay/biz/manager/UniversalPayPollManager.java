package com.kf.universal.pay.biz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.base.http.model.Error;
import com.kf.universal.pay.biz.model.PayStatusModel;
import com.kf.universal.pay.biz.model.PollState;
import com.kf.universal.pay.sdk.method.model.PayStatus;
import com.kf.universal.pay.sdk.net.IUniversalPayHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing pay status poller: asks getPayStatus once a second until the order is
 * paid (status 3 or 5), failed (4), closed (7) or the tries run out (error 3).
 */
public class UniversalPayPollManager {

    /** What a poll reports. */
    public interface CallBack {
        void onPollSuccess();

        void onPollFail(int errorCode, String msg);

        void onPollStatus(PayStatusModel payStatusModel);

        void onPolling(int count);
    }

    private static final int MAX_COUNT = 10;
    private static final long INTERVAL_MS = 1000L;

    private final Context mContext;
    private final IUniversalPayHttp mHttp;
    private final List<CallBack> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount;
    private int mGeneration;
    private boolean mRunning;
    private PollState mState = PollState.OTHER;

    public UniversalPayPollManager(Context context, IUniversalPayHttp http) {
        mContext = context;
        mHttp = http;
    }

    public void addListener(CallBack callBack) {
        if (callBack != null && !mListeners.contains(callBack)) {
            mListeners.add(callBack);
        }
    }

    public void removeListener(CallBack callBack) {
        mListeners.remove(callBack);
    }

    public void start(PollState state) {
        mState = state;
        mGeneration++;
        mCount = 0;
        mRunning = true;
        mHandler.removeCallbacksAndMessages(null);
        poll();
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void poll() {
        if (!mRunning || mHttp == null) {
            return;
        }
        mCount++;
        for (CallBack l : new ArrayList<>(mListeners)) {
            l.onPolling(mCount);
        }
        final int generation = mGeneration;
        mHttp.getPayStatus(new PayServiceCallback<PayStatus>() {
            @Override
            public void onSuccess(PayStatus status) {
                if (generation != mGeneration) {
                    return;
                }
                handleStatus(status);
            }

            @Override
            public void onFail(Error error) {
                if (generation != mGeneration) {
                    return;
                }
                next(error != null ? error.code : 0, error != null ? error.msg : "");
            }
        });
    }

    private void handleStatus(PayStatus status) {
        if (!mRunning) {
            return;
        }
        PayStatusModel model = null;
        if (status != null) {
            model = new PayStatusModel();
            model.payStatus = status.payStatus;
            model.payStatusDetail = status.payStatusDetail;
            model.statusMsg = status.statusMsg;
        }
        for (CallBack l : new ArrayList<>(mListeners)) {
            l.onPollStatus(model);
        }
        if (model == null) {
            next(0, "");
            return;
        }
        switch (model.payStatus) {
            case 3:
            case 5:
                stop();
                for (CallBack l : new ArrayList<>(mListeners)) {
                    l.onPollSuccess();
                }
                break;
            case 4:
            case 7:
                stop();
                for (CallBack l : new ArrayList<>(mListeners)) {
                    l.onPollFail(model.payStatus, model.statusMsg);
                }
                break;
            default:
                next(0, model.statusMsg);
                break;
        }
    }

    /** Polls again after the interval, or reports error 3 once the tries are used up. */
    private void next(int code, String msg) {
        if (!mRunning) {
            return;
        }
        if (mCount >= MAX_COUNT) {
            stop();
            for (CallBack l : new ArrayList<>(mListeners)) {
                l.onPollFail(3, msg);
            }
            return;
        }
        mHandler.postDelayed(this::poll, INTERVAL_MS);
    }
}
