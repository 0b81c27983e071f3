package com.didi.onekeyshare;

/**
 * 分享接口
 */
public interface IShare {
}
