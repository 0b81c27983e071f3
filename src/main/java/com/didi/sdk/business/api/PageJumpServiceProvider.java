/*
 * Contract for mapping a path string to a resolved string. SystemPath declares no members.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface PageJumpServiceProvider {

    interface SystemPath {
    }

    String resolvePath(String path);
}
