package com.zenvinia.sdk.home.v6;

/**
 * Stands in for the missing home operation-bar contract com.zenvinia.sdk.home.v6.IOperationBarDelegate:
 * the operation bar that a business context carries (BusinessContext.assemble / getOperationBarDelegate).
 */
public interface IOperationBarDelegate {
}
