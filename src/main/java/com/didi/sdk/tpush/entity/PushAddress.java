package com.didi.sdk.tpush.entity;

/**
 * 推送服务地址
 */
public class PushAddress {

}
