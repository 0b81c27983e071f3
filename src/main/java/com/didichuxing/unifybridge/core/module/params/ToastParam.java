package com.didichuxing.unifybridge.core.module.params;

/** Arguments of showToast: the text to show. */
public class ToastParam {
    public String title;
}
