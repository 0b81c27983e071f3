package com.didi.sdk.fastframe.view;

import android.os.Bundle;

/** Stands in for the small MVP frame's view: what a presenter asks of its screen. */
public interface IView {
    String getString(int resId);

    void loadContentView(Bundle savedInstanceState);

    void showContentView();

    void showEmptyView();

    void showProgressDialog(boolean cancelable);

    /** A progress dialog with a message; views without a message slot show the plain one. */
    default void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(cancelable);
    }

    void dismissProgressDialog();

    void showToastError(String message);
}
