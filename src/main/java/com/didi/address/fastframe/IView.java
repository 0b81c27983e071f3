package com.didi.address.fastframe;

import android.os.Bundle;

/**
 * What a presenter of the address pages may ask of its page: progress, dialogs, toasts, and the
 * content or empty layout.
 */
public interface IView {

    void loadContentView(Bundle savedInstanceState);

    void showProgressDialog(boolean cancelable);

    void showProgressDialog(String content, boolean cancelable);

    void dismissProgressDialog();

    void showDialog(String title, String content, String rightButtonText, String leftButtonText);

    void showToast(String message);

    void showToastComplete(String content, boolean isLongToast);

    void showToastComplete(String info);

    void showToastError(String content);

    void showToastError(String content, boolean isLongToast);

    void showToastInfo(String content, boolean isLongToast);

    void showToastInfo(String info);

    void showContentView();

    boolean inContentView();

    void showEmptyView();
}
