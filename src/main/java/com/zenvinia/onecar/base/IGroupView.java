/*
 * View side of a component group: it takes panel state, toasts, dialogs, plain messages, a loading
 * flag, and dialog dismissal by code.
 */
package com.zenvinia.onecar.base;

import com.zenvinia.onecar.base.dialog.DialogInfo;

public interface IGroupView extends IView {
    void setPanelState(int state, int code);
    void showToast(ToastHandler.ToastInfo toastInfo);
    /**
     * show dialog
     * @param info dialog info
     */
    void showDialog(DialogInfo info);

    void showMessage(String text);

    void setLoading(boolean loading);

    void dismissDialog(int code);
}
