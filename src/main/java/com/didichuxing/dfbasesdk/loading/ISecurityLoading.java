package com.didichuxing.dfbasesdk.loading;

/**
 * A loading style the business sets with AccessSecurity.setCustomLoading; DiSafetyLoading keeps it.
 */
public interface ISecurityLoading {
}
