/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.didi.sdk.keyreport;

public interface KeyReportDialogCallBack {
}
