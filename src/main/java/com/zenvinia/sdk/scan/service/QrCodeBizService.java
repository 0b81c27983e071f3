/*
 * Lets a business report its name, enabled state and tags.
 */
package com.zenvinia.sdk.scan.service;

/**
 * 实现描述：扫码功能外部引用服务
 */
public interface QrCodeBizService {

    String getBizName();

    boolean isBizEnabled();

    String[] getBizTags();
}
