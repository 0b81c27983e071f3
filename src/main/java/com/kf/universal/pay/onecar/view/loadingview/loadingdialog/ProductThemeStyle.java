/*
 * Groups two empty style classes; TitleBarStyle is an inner class, so creating one needs an
 * enclosing ProductThemeStyle instance.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingdialog;

public class ProductThemeStyle {

    public ProductThemeStyle() {
        TimePickerMode mode = TimePickerMode.Normal;
    }

    public static class ToastStyle {
    }

    public class TitleBarStyle {
    }
}
