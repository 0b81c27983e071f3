package com.didichuxing.upgrade.view;

import android.content.Context;

/**
 * 自定义Toast
 */
public interface ICustomToast {

    /**
     * 显示自定义Toast
     */
    void showToast(Context context, CharSequence text);

}
