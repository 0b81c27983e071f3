package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 通讯录
 */
@ServiceProviderInterface
public interface DirectoryServiceProvider {
}
