/*
 * Defines the presenter contract a host drives through the lifecycle calls onCreate, onResume,
 * onPause and onDestroy. It also covers the show, hide, wake, click and quit actions, plus
 * keyboard hooks. onCreate takes an InitParams that hosts assemble with the nested
 * InitParamsBuilder. build copies the builder's fields into InitParams, whose fields are final.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.os.Bundle;
import android.view.ViewGroup;

public interface IOrangeAssistantPresenterProxy {

    void onCreate(InitParams initParams);

    void onResume();

    void onPause();

    void onDestroy();

    boolean isInitFinish();

    int getCurrentState();

    /**
     * 尝试隐藏并停止语音识别
     */
    void onHide();

    /**
     * 显示
     */
    void onShow();


    /**
     * 检查麦克风是否可以正常使用
     *
     * @return true 表示可以使用，false表示无权限
     */
    boolean isRecordAudioEnable();

    /**
     * 用于多场景下，虚假唤醒
     */
    void performOrangeViewWake();

    /**
     * 单独进行点击事件
     */
    void performOrangeViewClick();

    /**
     * 退出橙子
     */
    void performQuitViewClick();

    /**
     * Has no default body, so every implementer must provide it, unlike isKeyboardShow and
     * attachKeyboardListener below.
     */
    boolean attachKeyboardView(Bundle bundle);

    /**
     * The default reports the keyboard as hidden; presenters that track the keyboard override it.
     */
    default boolean isKeyboardShow() {
        return false;
    }

    /**
     * The default drops the listener without storing it.
     */
    default void attachKeyboardListener(IAssistantKeyboardListener listener) {
        //default impl
    }

    /**
     * 必须设置{@link #container(ViewGroup)}  {@link #hostCallBack( HostCallBackProxy)}
     */
    class InitParamsBuilder {

        /**
         * Protected and set only through container(), unlike actionExecutor and
         * startAssistantWhenOnCreate, which are public and can also be assigned directly.
         */
        protected ViewGroup voiceAssistantContainer;

        protected HostCallBackProxy hostCallBack;

        public IActionExecutorWithResultProxy actionExecutor;

        /**
         * Defaults to true, so InitParams carries true unless startAssistantWhenOnCreate(false) is
         * called.
         */
        public boolean startAssistantWhenOnCreate = true;


        public static InitParamsBuilder create() {
            return new InitParamsBuilder();
        }

        public InitParamsBuilder actionExecutor(IActionExecutorWithResultProxy actionExecutor) {
            this.actionExecutor = actionExecutor;
            return this;
        }


        /**
         * Copies the fields as they stand without checking them; any setter not called leaves its
         * field null, or true for startAssistantWhenOnCreate.
         */
        public InitParams build() {
            return new InitParams(
                    voiceAssistantContainer,
                    hostCallBack,
                    actionExecutor, startAssistantWhenOnCreate
            );
        }

        /**
         * 设置橙子View的容器
         */
        public InitParamsBuilder container(ViewGroup container) {
            this.voiceAssistantContainer = container;
            return this;
        }

        /**
         * 设置和host通信
         */
        public InitParamsBuilder hostCallBack(HostCallBackProxy hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        public InitParamsBuilder startAssistantWhenOnCreate(boolean startAssistantWhenOnCreate) {
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
            return this;
        }
    }

    class InitParams {

        /**
         * 橙子UI的容器
         */
        public final ViewGroup voiceAssistantContainer;
        /**
         * 通过callback回调，去调用对应业务的逻辑
         */
        public final HostCallBackProxy hostCallBack;
        public final IActionExecutorWithResultProxy actionExecutor;
        /**
         * 初始化完成，是否自动开启识别
         */
        public final boolean startAssistantWhenOnCreate;

        public InitParams(ViewGroup voiceAssistantContainer,
                          HostCallBackProxy hostCallBack,
                          IActionExecutorWithResultProxy actionExecutor, boolean startAssistantWhenOnCreate) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.actionExecutor = actionExecutor;
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
        }

        public IActionExecutorWithResultProxy getActionExecutorWithResult() {
            return actionExecutor;
        }

        public HostCallBackProxy getHostCallBack() {
            return hostCallBack;
        }

        public boolean getStartAssistantWhenOnCreate() {
            return this.startAssistantWhenOnCreate;
        }

        public ViewGroup getVoiceAssistantContainer() {
            return this.voiceAssistantContainer;
        }

        @Override
        public String toString() {
            // startAssistantWhenOnCreate is not printed.
            final StringBuilder sb = new StringBuilder("InitParams{");
            sb.append("voiceAssistantContainer=").append(voiceAssistantContainer);
            sb.append(", hostCallBack=").append(hostCallBack);
            sb.append(", actionExecutorWithResultProxy=").append(actionExecutor);
            sb.append('}');
            return sb.toString();
        }
    }
}
