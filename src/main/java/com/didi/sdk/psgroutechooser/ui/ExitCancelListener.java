package com.didi.sdk.psgroutechooser.ui;

public class ExitCancelListener {
}
