/*
 * Empty marker interface that declares no methods for its implementers.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingdialog;

public interface LocaleDelegate {
}
