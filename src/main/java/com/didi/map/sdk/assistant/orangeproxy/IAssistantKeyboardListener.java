/*
 * Listener for keyboard status changes, bound to an orange presenter proxy.
 */
package com.didi.map.sdk.assistant.orangeproxy;

public interface IAssistantKeyboardListener {

    /**
     * 键盘显示/隐藏状态变化
     *
     * @param status 状态
     */
    void setStatus(int status);

    /**
     * 绑定的presenter
     */
    void bindPresenter(IOrangeAssistantPresenterProxy presenter);
}
