/*
 * Abstract dashboard dialog that loads data through a presenter and hands the outcome to subclass
 * callbacks. Callers first pass a SafetyGuardViewParameters, from which the listeners and scene
 * callback are taken; onCreate then builds the presenter, onActivityCreated starts the request,
 * and the presenter reports back through updateView. Non-null results are posted through a Handler
 * so onSuccess or onFailure run on the handler's thread; dismissal notifies both listeners, and
 * onDestroy drops pending messages and destroys the presenter.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.ui.view.AbstractDialogFragment;

/**
 * 看板对话框基类,用于监听生命周期,请求基础数据
 */
public abstract class BaseDialogFragment<T> extends AbstractDialogFragment
        implements DialogInterface.OnKeyListener, BaseDialogInterface.View {

    private static final int MSG_REFRESH = 0x65;

    /**
     * Presenter
     */
    public BaseDialogInterface.Presenter mPresenter;

    @Nullable
    public SafetyEventListener mSafetyEventListener;

    @Nullable
    public ISceneParameters mSceneParametersCallback;

    protected SafetyGuardViewParameters mSafetyGuardViewParameters;

    private SafetyGuardViewParameters.OnDismissListener mOnDismissListener;

    /**
     * 刷新
     */
    public void refreshDashboardData() {
        // Does nothing before onCreate, after onDestroy, or when the fragment was restored, since
        // then no presenter exists.
        if (mPresenter != null) {
            if (mSceneParametersCallback != null) {
                // The token is refreshed from the scene callback before every request, not only
                // once.
                SafetyGuardCore.getInstance().setToken(mSceneParametersCallback.getToken());
            }
            mPresenter.getDashboardConfig();
        }
    }

    public void closeDashboard() {
        dismiss();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                // A result whose data is null is treated as a failure, so onSuccess never receives
                // null.
                if (msg.obj != null) {
                    onSuccess((T) msg.obj);
                } else {
                    onFailure();
                }
            }
        }
    };

    @Override
    public void updateView(ApiResult result) {
        // A null result calls onFailure straight away on the caller's thread, without passing
        // through the handler.
        if (result == null) {
            onFailure();
        } else {
            // After onDestroy mHandler is null, so late network replies are dropped here.
            if (mHandler == null || isDetached()) {
                return;
            }
            Message msg = mHandler.obtainMessage(MSG_REFRESH);
            msg.obj = result.data;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 成功
     */
    protected abstract void onSuccess(T t);

    /**
     * 失败
     */
    protected abstract void onFailure();

    @Override
    public SafetyGuardViewParameters getSafetyGuardViewParameters() {
        return mSafetyGuardViewParameters;
    }

    /**
     * Must be called before onCreate: the presenter reads these parameters in its constructor, and
     * DrvDialogPresenter built without them never sends a request.
     */
    public void setSafetyGuardViewParameters(@NonNull SafetyGuardViewParameters safetyGuardViewParameters) {
        mSafetyGuardViewParameters = safetyGuardViewParameters;
        mSafetyEventListener = mSafetyGuardViewParameters.getSceneEventListener();
        mSceneParametersCallback = mSafetyGuardViewParameters.getParametersCallback();
        mOnDismissListener = mSafetyGuardViewParameters.getOnDismissListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system rebuilt the fragment; it closes at once and mPresenter
        // stays null, so the later refresh does nothing.
        if (savedInstanceState != null) {
            // 由系统重建时直接关闭
            this.dismiss();
        } else {
            mPresenter = createPresenter();
        }
    }

    /**
     * 创建presnter
     */
    @NonNull
    protected abstract BaseDialogInterface.Presenter createPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request starts here, after onCreate has made the presenter.
        refreshDashboardData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both the event listener and the dismiss listener from the parameters are told on every
        // dismissal.
        if (mSafetyEventListener != null) {
            mSafetyEventListener.onSafetyPanelDialogDismiss();
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending MSG_REFRESH messages and nulling the handler keep a result from
        // reaching onSuccess after the views are gone; the presenter then cancels its call and
        // drops its view.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
