package com.kf.universal.pay.onecar.view.loadingview.loadingdialog;

/**
 * The display mode of a product theme's time picker.
 */
public enum TimePickerMode {
    Normal
}
