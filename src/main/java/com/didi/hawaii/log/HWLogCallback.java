package com.didi.hawaii.log;

/**
 * 日志回调
 */
public interface HWLogCallback {
}
