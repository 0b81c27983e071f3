package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.BaseViewUtil;

public class LoginProgressDialog {
    /**
     * Both methods lock the class, so a show and a dismiss from different threads do not
     * interleave.
     */
    public synchronized static void show(FragmentActivity activity, String content, boolean touchOutside) {
        BaseViewUtil.showProgressDialog(activity, content, false);
    }

    public synchronized static void dismiss() {
        BaseViewUtil.dismissProgressDialog();
    }
}
