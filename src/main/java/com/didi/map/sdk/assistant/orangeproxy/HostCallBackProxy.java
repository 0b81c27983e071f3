/*
 * Lets the assistant call back into its host. Every callback here is empty and getCurrentRoadName
 * returns null, so a subclass overrides only the events it handles.
 */
package com.didi.map.sdk.assistant.orangeproxy;

/**
 * 和host通信
 */

public class HostCallBackProxy {
    /**
     * 橙子初始化完成，回调
     */
    public void onInitFinish() {
    }

    public void onStatusChanged(int status) {

    }

    public void onWakeup() {

    }

    /**
     * Null is what callers get when a subclass does not override this.
     */
    public String getCurrentRoadName() {
        return null;
    }

    //mic的权限控制
    public void audioPermissionForbiden(boolean forbiden) {
    }

    public void onRecordAudioEnableStatusChanged(boolean enable) {
    }

    public void audioPermissionForbiddenInCallState(boolean forbidden) {
    }

    public void onQuitView() {
    }

    /**
     * 多轮会话结束
     */
    public void onMultiTurnFinish() {

    }
}
