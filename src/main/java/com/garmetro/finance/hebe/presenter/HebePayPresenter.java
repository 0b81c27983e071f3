/*
 * Runs the payment flow for one view: requestPay sends a password payment, and startPolling keeps
 * querying the pay result until it is final, the query fails, or the round limit is reached.
 * Results reach the view through onRequestSuccess, onRequestFailed and onRequestError, tagged 2
 * for pay and 3 for polling, and showLoading with the same code comes before each request. The
 * view is held weakly, and every callback checks isViewGone first, so a detached fragment gets
 * nothing. Polling state is pollCount, polling and lastPollTime, and a delayed handler message
 * re-enters startPolling when the next round falls due.
 */
package com.garmetro.finance.hebe.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.hebe.HebeConstants;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebePayResult;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.util.HebeLogger;
import com.garmetro.finance.hebe.view.IHebePayInfoView;

import java.lang.ref.WeakReference;

/**
 * 提供支付相关网络接口的封装，主要接口包括：
 * <p>
 * 1.Wrap{@link HebeHttpManager#queryPayResult(IHebeResponseListener)}的query接口
 * 2.Wrap{@link HebeHttpManager#payWithPassword}的pay接口
 * 3.主要功能
 * <p>
 * -提供启动轮询方法{@link #startPolling()}:
 * > 主动轮询
 * -提供重置轮询方法{@link #resetPolling()}：
 * > -1.重置pollCount
 * > -2.唤启轮询状态
 */
public class HebePayPresenter {

    /**
     * Package-visible so that the order and query listeners in this package can reach the view;
     * call isViewGone before dereferencing get().
     */
    WeakReference<IHebePayInfoView> viewRef;

    /**
     * Holds this presenter only weakly, so a delayed poll message waiting in the queue does not
     * keep the presenter reachable through the handler.
     */
    private final MyHandler handler;

    /**
     * 上一次发起网络请求的时间，长度为毫秒
     */
    private long lastPollTime;

    /**
     * 当前轮询次数
     */
    private int pollCount;
    /**
     * 是否处于轮询状态
     */
    private boolean polling = true;

    /**
     * 自定义静态内部类Handler
     */
    private static class MyHandler extends Handler {
        /**
         * 使用弱引用持有Presenter实例
         */
        private WeakReference<HebePayPresenter> presenterRef;

        /**
         * super() with no Looper binds the handler to the calling thread's looper, so the
         * presenter must be built on a thread that has one, such as the main thread.
         */
        public MyHandler(HebePayPresenter presenter) {
            super();
            presenterRef = new WeakReference<>(presenter);
        }

        public void handleMessage(Message msgs) {
            if (presenterRef.get() == null) {
                return;
            }
            // Only a message whose what equals HebeConstants.maxFileSize starts a round, and it is
            // ignored once the presenter has been collected.
            if (msgs.what == HebeConstants.maxFileSize) {
                // 进入下一次查询过程
                presenterRef.get().pollCount++;
                // The count goes up before startPolling, so the limit check sees this round; with
                // pollingTimes 3, queries run at counts 0, 1 and 2, and the fourth entry, at count
                // 3, reports a timeout.
                presenterRef.get().startPolling();

            }
        }
    }

    /**
     * The view must be a Fragment, because isViewGone casts it to one.
     */
    public HebePayPresenter(IHebePayInfoView view) {
        this.viewRef = new WeakReference<>(view);
        handler = new MyHandler(this);
    }

    /**
     * 请求支付网络接口
     */
    public final void requestPay(int orderType, int bizFlag, byte useAllAmount,
        HebeOrderInfo.Discount discount) {
        // If the view is gone, nothing happens: no loading indicator and no request.
        if (isViewGone()) {
            return;
        }

        viewRef.get().showLoading(2);
        // Each callback below checks the view again, because the fragment may detach while the
        // request is in flight.
        HebeHttpManager.getInstance().payWithPassword(orderType, bizFlag, useAllAmount, discount, new IHebeResponseListener<HebeBaseResponse>() {

            @Override
            public void onSuccess(HebeBaseResponse response) {
                notifySuccess(response);
            }

            @Override
            public void onError(HebeBaseResponse response) {
                notifyFailure(response);
            }

            @Override
            public void onFailure() {
                if (isViewGone()) {
                    return;
                }

                viewRef.get().onRequestError(2);
            }
        });
    }

    /**
     * 处理Pay请求成功的场景
     *
     * @param response 网络响应成功的请求结果
     */
    private void notifySuccess(HebeBaseResponse response) {
        if (isViewGone()) {
            return;
        }

        // Only errorCode and errorMsg are copied into a new unify response, so the view gets the
        // same type as for the other requests while data stays unset.
        HebeUnifyResponse unifyResponse = new HebeUnifyResponse<>();
        unifyResponse.errorCode = response.errorCode;
        unifyResponse.errorMsg = response.errorMsg;
        viewRef.get().onRequestSuccess(unifyResponse, 2);
    }

    /**
     * 处理Pay请求失败的场景
     *
     * @param response 网络响应失败的请求结果
     */
    private void notifyFailure(HebeBaseResponse response) {
        if (isViewGone()) {
            return;
        }

        HebeUnifyResponse unifyResponse = new HebeUnifyResponse<>();
        unifyResponse.errorCode = response.errorCode;
        unifyResponse.errorMsg = response.errorMsg;
        viewRef.get().onRequestFailed(unifyResponse, 2);
    }

    /**
     * 开始轮询，判读lastPollTime，调用schedulePoll重复执行
     */
    public final void startPolling() {
        if (isViewGone()) {
            return;
        }

        // After a timeout, polling is false and every call returns here until resetPolling turns
        // it back on.
        if (!polling) {
            return;
        }

        // 只有进入了轮询才会通知外界开始轮询
        if (pollCount == 0) {
            // Runs only when the count is zero, so the view hears onPollingStart once per cycle,
            // and again after any reset.
            HebeLogger.debug("start polling , mPollingTimes=%1s,pollingInterval=%2s,maxPollingTimes=%3s,orderId=%4s",
                    pollCount,
                    HebeConstants.pollingInterval,
                    HebeConstants.pollingTimes,
                    getOrderId2());
            viewRef.get().onPollingStart();
        }

        // This check comes after the start notice, so with pollingTimes 0 one call sends
        // onPollingStart and then onPollingTimeout, and no query goes out.
        if (pollCount >= HebeConstants.pollingTimes) {
            HebeLogger.debug("stop polling , mPollingTimes=%1s,pollingInterval=%2s,maxPollingTimes=%3s,orderId=%4s",
                    pollCount,
                    HebeConstants.pollingInterval,
                    HebeConstants.pollingTimes,
                    getOrderId2());
            viewRef.get().onPollingTimeout();
            // 停止轮询，通知外界轮询停止了
            polling = false;
            return;
        }

        // Stamped just before the query goes out; schedulePoll measures the wait from this moment,
        // so a slow reply shortens the next delay.
        lastPollTime = SystemClock.elapsedRealtime();
        viewRef.get().showLoading(3);
        HebeHttpManager.getInstance().queryPayResult(new IHebeResponseListener<HebeUnifyResponse<HebePayResult>>() {
            @Override
            public void onSuccess(HebeUnifyResponse<HebePayResult> response) {
                handleQueryResult(response);
            }

            @Override
            public void onError(HebeUnifyResponse<HebePayResult> response) {
                handleQueryError(response);
            }

            @Override
            public void onFailure() {
                if (isViewGone()) {
                    return;
                }

                // A failed query resets the count and turns polling back on, so a later
                // startPolling starts a new cycle with a fresh onPollingStart.
                resetPolling();

                viewRef.get().onRequestError(3);
            }
        });
    }

    /**
     * 处理轮询请求成功的结果，需要区分轮询成功、失败以及继续轮询三种可能结果
     *
     * @param response 网络响应成功的请求结果
     */
    private void handleQueryResult(HebeUnifyResponse<HebePayResult> response) {
        if (isViewGone()) {
            return;
        }

        HebePayResult payResult = response.data;
        // 如果是成功或者失败的场景，予以关闭本次轮询
        if ("SUCCESS".equals(payResult.getPayResultEnum())) {
            // SUCCESS resets the counter before the view is told, so a later startPolling starts
            // from zero.
            resetPolling();
            viewRef.get().onRequestSuccess(response, 3);
        } else if ("FAIL".equals(payResult.getPayResultEnum())) {
            // FAIL tells the view the same way but leaves pollCount and polling as they are.
            viewRef.get().onRequestSuccess(response, 3);
        } else { // 即使网络成功，但是目前还是处于轮询状态，按照策略下次一定
            // Any other value, null included, schedules another round instead of finishing.
            schedulePoll();
        }
    }

    /**
     * 处理轮询请求失败的结果
     *
     * @param response 网络响应失败的请求结果
     */
    private void handleQueryError(HebeUnifyResponse<HebePayResult> response) {
        if (isViewGone()) {
            return;
        }

        // A server error ends the cycle by resetting the counter before the view is told.
        resetPolling();
        viewRef.get().onRequestFailed(response, 3);
    }


    /**
     * 计算距离下次轮询的时间：已到期则立即轮询，否则通过Handler延时发起
     */
    private void schedulePoll() {
        // 获取上次请求经过了多久
        long diff = SystemClock.elapsedRealtime() - lastPollTime;
        // 获取真正下一个请求发起的时间点，是否已经错误
        diff = HebeConstants.pollingInterval - diff;
        HebeLogger.debug("diff = %1s interval = %2s",
                diff,
                HebeConstants.pollingInterval);
        // Example: with pollingInterval 2000 and a reply 500 ms after the query, diff is 1500 and
        // the next round is posted 1500 ms later; a reply after 2500 ms gives -500, and the next
        // round starts at once.
        if (diff <= 0) {
            // 已经错过发起请求的点，直接进入下一次轮询
            pollCount++;
            // The count goes up here just as in the handler, so both paths count a round the same
            // way.
            startPolling();
        } else {
            // 等待下一次轮询的发送时机
            handler.sendEmptyMessageDelayed(HebeConstants.maxFileSize, diff);
        }
    }

    /**
     * 唤起轮询状态和重置轮询
     */
    public final void resetPolling() {
        // Queued handler messages are left in place; only the flag and the counter change.
        if (!polling) {
            polling = true;
        }
        pollCount = 0;
    }

    final boolean isViewGone() {
        // True when the reference or its target is null, or when the fragment is not added or is
        // detached; the cast throws ClassCastException if the view is not a Fragment.
        return viewRef == null || viewRef.get() == null || !((Fragment)viewRef.get()).isAdded() || ((Fragment) viewRef.get()).isDetached();
    }

    private String getOrderId2() {
        // Returns an empty string when there is no task or no pay params, so the debug logs always
        // get a value.
        return HebeTask.getInstance() == null || HebeTask.getInstance().getPayParams() == null ? "" :
            HebeTask.getInstance().getPayParams().getOrderId();
    }
}
