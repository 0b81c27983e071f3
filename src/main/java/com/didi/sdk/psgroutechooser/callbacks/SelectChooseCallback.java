/*
 * Single-method callback that reports a yes-or-no choice as a boolean.
 */
package com.didi.sdk.psgroutechooser.callbacks;

public interface SelectChooseCallback {
    void selectChoose(boolean isChooseorNot);
}
