package com.didichuxing.mas.sdk.quality.report.analysis;

/**
 * description 加密工具
 */
public class EncryptUtils {
}
