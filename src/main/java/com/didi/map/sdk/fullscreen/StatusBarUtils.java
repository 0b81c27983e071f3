package com.didi.map.sdk.fullscreen;

public class StatusBarUtils {
}
