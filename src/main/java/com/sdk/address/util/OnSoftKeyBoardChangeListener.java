/*
 * Callback contract for the soft keyboard appearing, which passes two heights, and for it hiding.
 */
package com.sdk.address.util;

/**
 * 软键盘状态监听接口
 */
public interface OnSoftKeyBoardChangeListener {
    void keyBoardShow(int height, int currentKeyboardHeight);
    void keyBoardHide(int height);
}
