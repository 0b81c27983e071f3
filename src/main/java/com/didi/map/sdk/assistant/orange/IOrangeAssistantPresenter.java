/*
 * Declares the lifecycle, click and POI calls a host makes on an assistant presenter, plus the
 * InitParams it passes to onCreate. Hosts either chain InitParamsBuilder setters and call build,
 * or use an InitParams constructor directly. The resulting object has final fields carrying the
 * container, host callback, action executor and whether to start the assistant on create.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 小橙子presenter基础接口类
 * 组件外用此接口进行交互
 */
public interface IOrangeAssistantPresenter {

    /**
     * BaseOrangePresenter stops setup when this argument is null.
     */
    void onCreate(InitParams initParams);

    void onHide();

    void onShow();

    void onResume();

    void onPause();

    boolean attachKeyboardView(Bundle bundle);

    void onDestroy();

    void performOrangeViewClick();

    void performOrangeViewWake();

    void performQuitViewClick();

    void setStartPoi(RpcPoiBaseInfo poiResult);

    void setEndPoi(RpcPoiBaseInfo poiResult);

    int getCurrentState();

    void bindView(IAssistantOrangeView view);

    boolean isInitFinish();

    /**
     * Unset references stay null and startAssistantWhenOnCreate defaults to true. A bare
     * create().build() therefore yields params with null references that still ask for an
     * immediate start.
     */
    class InitParamsBuilder {
        protected ViewGroup voiceAssistantContainer;
        protected IActionExecutorWithResult executor;
        protected HostCallBack hostCallBack;
        protected boolean startAssistantWhenOnCreate = true;

        public static InitParamsBuilder create() {
            return new InitParamsBuilder();
        }

        public InitParamsBuilder container(ViewGroup voiceAssistantContainer) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            return this;
        }

        public InitParamsBuilder actionExecutor(IActionExecutorWithResult executor) {
            this.executor = executor;
            return this;
        }

        public InitParamsBuilder startAssistantWhenOnCreate(boolean startAssistantWhenOnCreate) {
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
            return this;
        }

        public InitParamsBuilder hostCallBack(HostCallBack hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        public InitParams build() {
            return new InitParams(voiceAssistantContainer, hostCallBack, executor, startAssistantWhenOnCreate);
        }

    }

    /**
     * All fields are final and set once in a constructor, and the getters return them as they are.
     */
    class InitParams {
        public final ViewGroup voiceAssistantContainer;

        public final IActionExecutorWithResult executor;
        public final HostCallBack hostCallBack;

        public final boolean startAssistantWhenOnCreate;

        /**
         * The three-argument form always asks for an immediate start, matching the builder
         * default.
         */
        public InitParams(ViewGroup voiceAssistantContainer, HostCallBack hostCallBack, IActionExecutorWithResult executor) {
            this.startAssistantWhenOnCreate = true;
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.executor = executor;
        }

        public InitParams(ViewGroup voiceAssistantContainer, HostCallBack hostCallBack, IActionExecutorWithResult executor, boolean startAssistantWhenOnCreate) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.executor = executor;
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
        }

        public IActionExecutorWithResult getExecutor() {
            return executor;
        }

        public HostCallBack getHostCallBack() {
            return hostCallBack;
        }

        public boolean getStartAssistantWhenOnCreate() {
            return startAssistantWhenOnCreate;
        }

        public ViewGroup getVoiceAssistantContainer() {
            return voiceAssistantContainer;
        }

        @Override
        public String toString() {
            return "InitParams{" +
                    "voiceAssistantContainer=" + voiceAssistantContainer +
                    ", hostCallBack=" + hostCallBack +
                    ", executor=" + executor +
                    '}';
        }
    }

}
