/*
 * Contract a page offers to the code that drives it: progress dialogs in two styles, plain and
 * error toasts, string lookup, and switching between the content and empty views; BaseActivity
 * implements it.
 */
package com.sdk.address.fastframe;

public interface IView {

    void showProgressDialog(String message, boolean cancelable);

    void showProgressDialog(boolean cancelable);

    void dismissProgressDialog();

    void showToastError(String error);

    void showToast(String message);

    void showToast(String message, boolean isLong);

    String getString(int resId);

    void showContentView();

    void showEmptyView();

    void showToastErrorV2(String error);

    void showProgressDialogV2(String message, boolean cancelable);

    void dismissProgressDialogV2();
}
