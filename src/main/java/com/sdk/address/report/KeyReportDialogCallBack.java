/*
 * Listener told when a report dialog is dismissed and when it is shown.
 */
package com.sdk.address.report;

public interface KeyReportDialogCallBack {
    void onDialogDismiss();
    void onDialogShow();
}
