/*
 * Concrete subclass that adds nothing to the account security fragment it extends.
 */
package com.zenvinia.sdk.sidebar.setup.account;

import com.zenvinia.sdk.sidebar.setup.AccountSecurityFragment;

public class AccountSecurityFragmentImpl extends AccountSecurityFragment {
}
