/*
 * SPI provider of IAccountComponent. getAccountFragment returns a newly built
 * AccountSecurityFragmentImpl on every call rather than a cached one.
 */
package com.zenvinia.sdk.component.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.IAccountComponent;
import com.zenvinia.sdk.sidebar.setup.AccountSecurityFragment;
import com.zenvinia.sdk.sidebar.setup.account.AccountSecurityFragmentImpl;

/**
 * Account组件
 *
 */
@ServiceProvider
public class AccountComponent implements IAccountComponent {

    @Override
    public final AccountSecurityFragment getAccountFragment() {
        return new AccountSecurityFragmentImpl();
    }
}
