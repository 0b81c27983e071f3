/*
 * Callback for session start and stop, view-mode changes, status transitions with old and new
 * values, and GPS status.
 */
package com.fenrano.hawaii.pedestrian.navi;

public interface OnLifecycleListener {
    void onStart();
     void onStop();
    void onViewModelChanged(int viewModel);
    /**
     * 状态变化回调接口
     */
    void onStatusChanged(int oldStatus, int newStatus);

    /**
     * gps状态变化回调接口
     */
    void onNaviStatusChanged(int status);


}
