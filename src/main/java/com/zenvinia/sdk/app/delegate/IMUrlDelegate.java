package com.zenvinia.sdk.app.delegate;

import com.didi.beatles.im.api.url.IMApiUrlChina;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * @description 为APP提供生成IM系请求URL的代理
 */

@ServiceProvider
public class IMUrlDelegate extends IMApiUrlChina {
}
