/*
 * Factory for the Dialog shown while an upgrade request is pending.
 */
package com.didichuxing.upgrade.view;

import android.app.Dialog;

/**
 * 自定义loading动画View
 */
public interface ICustomLoadingView {

    Dialog createLoadingDialog();

}
