package com.zenvinia.sdk.home.reminder;

/**
 * Stands in for the missing reminder-bar callback com.zenvinia.sdk.home.reminder.ICallBack:
 * a() answers whether the bar may act (show/hide) now.
 */
public interface ICallBack {
    boolean a();
}
