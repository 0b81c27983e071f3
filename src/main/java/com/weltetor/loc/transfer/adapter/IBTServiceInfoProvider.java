/*
 * Provider contract marked for service loading, with one check that reports whether the provider
 * can be used.
 */
package com.weltetor.loc.transfer.adapter;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IBTServiceInfoProvider {

    boolean isAvailable();

}
