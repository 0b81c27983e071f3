/*
 * Package-private LocaleDelegate implementation that adds no members of its own.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingdialog;

class StyleManagerLocaleDelegate implements LocaleDelegate {
}
