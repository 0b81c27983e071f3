/*
 * Common type for the status bar compat variants that StatusBarCompat chooses from; it declares no
 * methods.
 */
package com.kf.universal.pay.biz.statusbar;

public interface ILightningCompat {
}
