/*
 * Drives the order-generation waiting view from predict-manager events. onInit arms a timeout and
 * subscribes to event_update_predict_manager. The first valid update starts the progress bar and
 * stage list once, and later updates only refresh the title. Invalid data, a timeout with no
 * update at all, or the progress bar finishing each publish event_wait_order_finished.
 * onPreDestroy unsubscribes, cancels the pending timeout and hides loading.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view.IWaitGenerateOrderView;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

public class WaitGenerateOrderPresenter extends IPresenter<IWaitGenerateOrderView>
        implements IWaitGenerateOrderView.WaitGenerateOrderListener {

    public WaitGenerateOrderPresenter(Context context) {
        super(context);
    }

    private String mLastTitle;
    /**
     * Zero means progress has not started; the first valid update sets it and later totals are
     * ignored.
     */
    private double mTotal = 0.0d;
    /**
     * Cleared by any incoming event, even one with null data, which stops the timeout from
     * finishing the wait.
     */
    private boolean mWaitingForInfo = true;
    private boolean mShowLoading = true;
    /**
     * One Runnable instance is kept so removeCallbacks in onPreDestroy can cancel the exact
     * callback that was posted.
     */
    private final Runnable mWaitTimeoutRunnable = this::onWaitTimeout;
    BaseEventPublisher.OnEventListener<PredictManageInfo> mPredictManagerListener = new BaseEventPublisher.OnEventListener<PredictManageInfo>() {
        @Override
        public void onEvent(String key, PredictManageInfo data) {
            WaitGenerateOrderPresenter.this.mWaitingForInfo = false;
            if (data != null) {
                // Valid data needs a positive total and exactly three stages; for example, total
                // 30 with two stages ends the wait instead of showing progress.
                if (data.orderCreateProcess == null || data.orderCreateProcess.total <= 0.0d || data.orderCreateProcess.stages.size() != 3) {
                    WaitGenerateOrderPresenter.this.publishEvent("event_wait_order_finished");
                } else {
                    WaitGenerateOrderPresenter.this.updateProgress(data);
                }
            }
        }
    };

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        scheduleWaitTimeout();
        subscribeEvent("event_update_predict_manager", this.mPredictManagerListener);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unsubscribeEvent("event_update_predict_manager", this.mPredictManagerListener);
        UiThreadHandler.removeCallbacks(this.mWaitTimeoutRunnable);
        this.view.hideLoading();
    }

    // Finishes waiting if no predict info has arrived within 10 seconds.
    private void scheduleWaitTimeout() {
        UiThreadHandler.postDelayed(this.mWaitTimeoutRunnable, 10000L);
    }

    private void onWaitTimeout() {
        if (this.mWaitingForInfo) {
            publishEvent("event_wait_order_finished");
        }
    }

    private void updateProgress(PredictManageInfo predictManageInfo) {
        // Dismisses the view and reapplies the loading state on every valid update, so a
        // hideProgress call stays in force.
        this.view.dismiss();
        this.view.setLoading(this.mShowLoading);
        String title = predictManageInfo.orderCreateProcess.title;
        // A title is shown only when non-empty and different from the last one; receiving the same
        // title twice shows it once.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, this.mLastTitle)) {
            this.mLastTitle = title;
            this.view.showMessage(this.mLastTitle);
        }
        double d = predictManageInfo.orderCreateProcess.total;
        // For example, a first total of 30 starts a 30-unit progress run; a later update with 45
        // does not restart it.
        if (this.mTotal == 0.0d) {
            this.mTotal = d;
            this.view.startProgress(this.mTotal, this::onProgressFinished);
            this.view.showStages(predictManageInfo.orderCreateProcess.stages);
            LorreTroOmegaHelper.trackEvent("kf_order_sending_pg_sw");
        }
    }

    private void onProgressFinished() {
        publishEvent("event_wait_order_finished");
    }

    public final void hideProgress(boolean animation) {
        // Remembered so that later updates in updateProgress keep loading hidden.
        this.mShowLoading = false;
        this.view.setLoading(false);
    }

    public final void resetProgress(boolean animation) {
        this.view.setVisible(false);
    }

    @Override
    public final void onTimeout() {
        publishEvent("event_confirm_send_order");
    }
}
