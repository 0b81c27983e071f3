/*
 * Supplies a token string on demand to whoever holds it.
 */
package com.didi.map.flow.scene.global;

/**
 * 获取token的接口
 */
public interface IGetTokenGetter {

    String getToken();
}
