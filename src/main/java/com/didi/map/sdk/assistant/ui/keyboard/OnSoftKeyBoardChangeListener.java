package com.didi.map.sdk.assistant.ui.keyboard;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface OnSoftKeyBoardChangeListener {

    void keyBoardHide(int height);

    void keyBoardShow(int keyboardHeight);
}
