package com.didi.sdk.psgroutechooser.widget;

public class WidgetRunnable {
}
