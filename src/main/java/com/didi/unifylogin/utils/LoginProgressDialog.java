/*
 * Shows and dismisses the shared progress dialog through BaseViewUtil. Show and dismiss are
 * synchronized on the class, so calls from different threads run one at a time, and the other two
 * methods are aliases.
 */
package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.BaseViewUtil;

public class LoginProgressDialog {
    public synchronized static void show(FragmentActivity activity, String content, boolean touchOutside) {
        BaseViewUtil.showProgressDialog(activity, content, touchOutside);
    }

    public synchronized static void dismiss() {
        BaseViewUtil.dismissProgressDialog();
    }

    /** Same as {@link #show}. */
    public static void showDialog(FragmentActivity activity, String content, boolean touchOutside) {
        show(activity, content, touchOutside);
    }

    /** Same as {@link #dismiss()}. */
    public static void dismissProgressDialogFragmentSafely() {
        dismiss();
    }
}
