package com.zenvinia.sdk.component.protocol;

import com.zenvinia.sdk.sidebar.setup.AccountSecurityFragment;

/**
 * Account组件
 *
 */
public interface IAccountComponent {

    /**
     * 获取账户信息Fragment
     *
     */
    AccountSecurityFragment getAccountFragment();
}
