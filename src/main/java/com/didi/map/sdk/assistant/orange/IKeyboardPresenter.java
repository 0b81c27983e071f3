package com.didi.map.sdk.assistant.orange;

/**
 * The assistant's text input.
 */
public interface IKeyboardPresenter {

    boolean isKeyboardShow();

    void onCreate(IOrangeAssistantPresenter.InitParams initParams);

    void onDestroy();

    default String getClientName() {
        return null;
    }

    default void onResume() {
    }
}
