/*
 * Logs every lifecycle callback and gives subclasses simpler hooks for visibility and app state.
 * An app-state listener is registered in onCreate and removed in onDestroy; while registered,
 * foreground and background changes go to onAppForeground and onAppBackground. onResume and
 * onPause are final and call onResumeImp and onPauseImp only when the fragment is not hidden.
 * onHiddenChanged keeps the isHidden field current and calls onHide or onShow. The flag is saved
 * in the instance Bundle and read back in onActivityCreated, which replays onHide for a fragment
 * that was hidden.
 */
package com.didi.nav.driving.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;

/**
 * 驾驶sdk baseFragment,管理生命周期并表征该fragment是否在前台（避免从后台切到前台后，隐藏的fragment还会有自己的回调）
 */
public abstract class BaseFragment extends PageTimeFragment {

    /** fragment是否隐藏 */
    public boolean isHidden;
    /** app状态回调监听 */
    public final AppStateMonitor.OnAppStateChangedListener appStateListener = new AppStateMonitor.OnAppStateChangedListener() {
        // Only FOREGROUND and BACKGROUND are routed to hooks; any other AppState value is ignored.
        @Override
        public void onAppStateChanged(AppStateMonitor.AppState currentAppState) {
            if (currentAppState == AppStateMonitor.AppState.FOREGROUND) {
                onAppForeground();
            } else if (currentAppState == AppStateMonitor.AppState.BACKGROUND) {
                onAppBackground();
            }
        }
    };

    /** 日志tag */
    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DrivingLog.i(getLogTag(), "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrivingLog.i(getLogTag(), "onCreate");
        // Paired with the removal in onDestroy. Because appStateListener is a final field, the
        // same instance is added and removed, so app-state callbacks reach this fragment only
        // between onCreate and onDestroy.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DrivingLog.i(getLogTag(), "onActivityCreated");
        // The bundle is null on first creation, so the flag is restored only when the fragment is
        // recreated. Replaying onHide lets subclasses reapply their hidden state; a fragment
        // restored as visible gets no onShow here.
        if (savedInstanceState != null) {
            isHidden = savedInstanceState.getBoolean("isHidden");
            if (isHidden) {
                DrivingLog.i(getLogTag(), "onActivityCreated onHide for restore");
                onHide();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DrivingLog.i(getLogTag(), "onStart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        DrivingLog.i(getLogTag(), "onResume");
        // Resume work belongs in onResumeImp because this method is final. The check calls
        // Fragment's own isHidden() method, not the isHidden field, and skips the hook while the
        // fragment is hidden.
        if (!isHidden()) {
            onResumeImp();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        DrivingLog.i(getLogTag(), "onPause");
        // Mirrors onResume, so a hidden fragment gets neither onResumeImp nor onPauseImp.
        if (!isHidden()) {
            onPauseImp();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DrivingLog.i(getLogTag(), "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DrivingLog.i(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DrivingLog.i(getLogTag(), "onDestroy");
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DrivingLog.i(getLogTag(), "onDetach");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onActivityCreated under the same "isHidden" key.
            outState.putBoolean("isHidden", isHidden);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DrivingLog.i(getLogTag(), "onHiddenChanged hidden=" + hidden);
        // The field is set before onHide or onShow runs, so those hooks already see the new value.
        // super runs first, so PageTimeFragment forwards the change to its presenter before the
        // hooks run.
        isHidden = hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /** app进入前台（从后台到前台） */
    public void onAppForeground() {
        DrivingLog.i(getLogTag(), "onAppForeground");
    }

    /** app进入后台（从前台到后台） */
    public void onAppBackground() {
        DrivingLog.i(getLogTag(), "onAppBackground");
    }

    /** 页面隐藏 */
    public void onHide() {
        DrivingLog.i(getLogTag(), "onHide");
    }

    /** 页面显示 */
    public void onShow() {
        DrivingLog.i(getLogTag(), "onShow");
    }

    /** 页面进入前台 */
    public void onResumeImp() {
        DrivingLog.i(getLogTag(), "onResumeImp");
    }

    /** 页面退到后台 */
    public void onPauseImp() {
        DrivingLog.i(getLogTag(), "onPauseImp");
    }

    /** 系统返回按键 */
    public boolean onBackPressed() {
        // The default returns false; subclasses override this to report their own handling.
        return false;
    }

    /** 系统KeyDown按钮 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default returns false for every key code.
        return false;
    }

    /** Activity焦点状态变更 */
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
